package com.talvatro.application.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * An image view that loads its picture from a URL through a Volley ImageLoader, optionally cut to
 * a circle.
 */
public class ImageViewVolley extends NetworkImageView {

	private boolean mCircle;

	public ImageViewVolley(Context context) {
		super(context);
	}

	public ImageViewVolley(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url, ImageLoader imageLoader, boolean circle) {
		mCircle = circle;
		setImageUrl(url, imageLoader);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCircle) {
			Path path = new Path();
			path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}
}
