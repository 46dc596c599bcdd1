package com.obtaza.activity.robo;

import android.content.Intent;

import com.talvatro.R;

import roboguice.activity.RoboActivity;

/**
 * Injected activity (no support fragments) that opens other screens with the forward slide.
 */
public abstract class AbstractRoboActivity extends RoboActivity {

	/**
	 * Starts the given activity on top of this one, sliding it in from the right.
	 */
	public void pushActivity(Class<?> c) {
		startActivity(new Intent(this, c));
		// Must come right after startActivity to apply to that transition.
		overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
	}
}
