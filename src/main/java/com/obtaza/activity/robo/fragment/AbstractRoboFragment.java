package com.obtaza.activity.robo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talvatro.R;

import roboguice.fragment.RoboFragment;

/**
 * Injected support fragment that opens screens through its host activity and nests child
 * fragments.
 */
public abstract class AbstractRoboFragment extends RoboFragment {

	/**
	 * Starts the given activity from the host activity, sliding it in from the right.
	 */
	public void pushActivity(Class<?> c) {
		pushActivity(c, null);
	}

	/**
	 * Same as {@link #pushActivity(Class)}, passing the extras when they are not null.
	 */
	public void pushActivity(Class<?> c, Bundle extras) {
		final Activity activity = getActivity();
		final Intent intent = new Intent(activity, c);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivity(intent);
		// Must come right after startActivity to apply to that transition.
		activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
	}

	/**
	 * Puts the child fragment into a container of this fragment's own view, replacing whatever it
	 * held, without a back stack entry.
	 */
	public void addFragment(int containerId, Fragment fragment) {
		getChildFragmentManager().beginTransaction()
				.replace(containerId, fragment)
				.commitAllowingStateLoss();
	}
}
