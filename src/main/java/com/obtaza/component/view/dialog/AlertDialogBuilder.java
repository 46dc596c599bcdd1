package com.obtaza.component.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows simple alert dialogs closed with an OK button.
 */
public class AlertDialogBuilder {

	private final Context mContext;

	public AlertDialogBuilder(Context context) {
		mContext = context;
	}

	/**
	 * Shows a dialog with the title, the message and an OK button.
	 */
	public void showAlertDialog(String title, String message) {
		new AlertDialog.Builder(mContext)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/**
	 * Shows a dialog with only the message and an OK button.
	 */
	public void showErrorMessage(String message) {
		new AlertDialog.Builder(mContext)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
