package com.obtaza.activity.robo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talvatro.R;

import roboguice.activity.RoboFragmentActivity;

/**
 * Injected support fragment activity with the navigation calls shared by every screen: push
 * (forward slide), pop back to a screen (backward slide), go to a screen on a cleared task, and
 * put a fragment into a container.
 */
public abstract class AbstractRoboFragmentActivity extends RoboFragmentActivity {

	/**
	 * Starts the given activity on top of this one, sliding it in from the right.
	 */
	public void pushActivity(Class<?> c) {
		pushActivity(c, null);
	}

	/**
	 * Same as {@link #pushActivity(Class)}, passing the extras when they are not null.
	 */
	public void pushActivity(Class<?> c, Bundle extras) {
		final Intent intent = new Intent(this, c);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
		// Must come right after startActivity to apply to that transition.
		overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
	}

	/**
	 * Goes back to the given activity with the backward slide. When it is already in the stack,
	 * every screen above it is closed and it is created again (CLEAR_TOP without SINGLE_TOP), so
	 * it shows up as a fresh screen; otherwise a new one is started.
	 */
	public void popActivity(Class<?> c) {
		final Intent intent = new Intent(this, c);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
	}

	/**
	 * Starts the given activity as the only one of a new task, closing every other screen.
	 */
	public void goToActivity(Class<?> c) {
		final Intent intent = new Intent(this, c);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * Puts the fragment into the container, replacing whatever it held, without a back stack
	 * entry. State loss is allowed because this is also called from network callbacks, which can
	 * arrive after onSaveInstanceState.
	 */
	public void addFragment(int containerId, Fragment fragment, String tag) {
		getSupportFragmentManager().beginTransaction()
				.replace(containerId, fragment, tag)
				.commitAllowingStateLoss();
	}
}
