package com.talvatro.application.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image off the main thread. Run with execute(imageView, url): the bitmap is set on
 * the ImageView and then the callback is told. A failed download leaves the view as it was and
 * does not call the callback.
 */
public class LoadImageFromUrl extends AsyncTask<Object, Void, Bitmap> {

	private ImageView mImageView;
	private LoadImageCallback mLoadImageCallback;

	public void setLoadImageCallback(LoadImageCallback loadImageCallback) {
		mLoadImageCallback = loadImageCallback;
	}

	/**
	 * params[0] is the target ImageView, params[1] the image URL as a String.
	 */
	@Override
	protected Bitmap doInBackground(Object... params) {
		mImageView = (ImageView) params[0];
		String url = (String) params[1];

		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			mImageView.setImageBitmap(bitmap);
			if (mLoadImageCallback != null) {
				mLoadImageCallback.onImageLoad();
			}
		}
	}
}
