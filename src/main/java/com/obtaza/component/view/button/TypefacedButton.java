/*
 * Button that applies a typeface built by Typefaced.createTypeface from its XML attributes. In the
 * layout editor, or when no typeface is returned, it keeps the default font.
 */
package com.obtaza.component.view.button;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.obtaza.component.Typefaced;

public class TypefacedButton extends Button {
	public TypefacedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			final Typeface face = Typefaced.createTypeface(context, attrs);
			if (face != null) {
				setTypeface(face);
			}
		}
	}
}
