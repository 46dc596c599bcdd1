package com.talvatro.application.activity.rapid_reserver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks how much more time the party needs before its table: 10, 20 or 30 minutes. The listener
 * gets the index of the choice (0, 1 or 2), or cancelled() when the dialog is closed without one.
 * The same instance can be shown again.
 */
public class Dialog_NeedMoreTime {

	public interface DialogListener {
		void ready(int option);

		void cancelled();
	}

	private static final String[] OPTIONS = { "10 minutes", "20 minutes", "30 minutes" };

	private AlertDialog mDialog;

	public Dialog_NeedMoreTime(Context context, final DialogListener listener) {
		mDialog = new AlertDialog.Builder(context)
				.setTitle("Need more time?")
				.setItems(OPTIONS, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.ready(which);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						listener.cancelled();
					}
				})
				// Back or a tap outside the dialog counts as cancelled too.
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						listener.cancelled();
					}
				})
				.create();
	}

	public void show() {
		mDialog.show();
	}
}
