package com.talvatro.infrastructure.remote.volley;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.File;

/**
 * Holds the one request queue that the REST clients and the image loaders share.
 */
@Singleton
public class ImageLoaderVolley {

	private static final int MEMORY_CACHE_SIZE = 4 * 1024 * 1024;

	private RequestQueue mRequestQueue;

	@Inject
	private Application mApplication;

	public synchronized RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			File cacheDir = new File(mApplication.getCacheDir(), "volley");
			mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
			mRequestQueue.start();
		}
		return mRequestQueue;
	}

	/**
	 * Bitmaps stay in an LRU cache in memory.
	 */
	public ImageLoader newImageLoaderInMemory() {
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(MEMORY_CACHE_SIZE) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
		return new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	/**
	 * Bitmaps are not kept in memory: the responses come again from the queue's disk cache.
	 */
	public ImageLoader newImageLoaderInDisk() {
		return new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return null;
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
			}
		});
	}
}
