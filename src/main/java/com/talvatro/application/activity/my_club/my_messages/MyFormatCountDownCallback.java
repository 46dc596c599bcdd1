package com.talvatro.application.activity.my_club.my_messages;

import android.content.Context;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;
import com.talvatro.R;

public class MyFormatCountDownCallback implements ContextualUndoAdapter.CountDownFormatter {

	private Context mContext;

	public MyFormatCountDownCallback(Context context) {
		mContext = context;
	}

	@Override
	public String getCountDownString(long millisUntilFinished) {
		int seconds = (int) Math.ceil((millisUntilFinished / 1000.0));

		return seconds > 0 ? mContext.getResources().getQuantityString(R.plurals.countdown_seconds, seconds, seconds) : mContext.getString(R.string.countdown_dismissing);
	}

}
