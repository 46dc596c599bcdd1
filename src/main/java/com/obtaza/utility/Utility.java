package com.obtaza.utility;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utility {

	/**
	 * Hides the soft keyboard shown for the window the view belongs to.
	 */
	public static void hideKeyboard(Context context, View view) {
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
