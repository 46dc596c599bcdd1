package com.obtaza.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.obtaza.utility.Logcat;
import com.talvatro.R;

/**
 * Creates the custom font of a view from its XML attributes: the {@code typeface} attribute of
 * the {@code Typefaced} styleable holds a path inside the assets, e.g. "fonts/name.ttf".
 */
public class Typefaced {

	/**
	 * Returns the typeface loaded from the asset path given by the {@code typeface} attribute, or
	 * null when the attribute is absent or no font can be created from that path, so the view
	 * keeps its default font.
	 */
	public static Typeface createTypeface(Context context, AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Typefaced);
		final String path = a.getString(R.styleable.Typefaced_typeface);
		a.recycle();

		if (path == null || path.length() == 0) {
			return null;
		}
		try {
			return Typeface.createFromAsset(context.getAssets(), path);
		} catch (RuntimeException e) {
			// The asset is missing or is not a font.
			Logcat.e("Typefaced: no font at " + path, e);
			return null;
		}
	}
}
