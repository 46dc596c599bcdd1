package com.obtaza.component.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Holds one progress dialog: showing it again while it is up does nothing, and dismissing it when
 * it is not showing does nothing either.
 */
public class ProgressDialogBuilder {

	private final ProgressDialog mProgressDialog;

	public ProgressDialogBuilder(Context context) {
		mProgressDialog = new ProgressDialog(context);
	}

	public void setMessage(int resId) {
		mProgressDialog.setMessage(mProgressDialog.getContext().getString(resId));
	}

	public void show() {
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismiss() {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
