package com.talvatro.application.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talvatro.R;

import roboguice.inject.ContentView;

/**
 * Activity whose whole content is one fragment, supplied by the subclass. The shared layout's root
 * is also the view AbstractFragmentActivity paints the global background on.
 */
@ContentView(R.layout.support_inject_fragment_layout)
public abstract class AbstractFragmentSupportActivity extends AbstractFragmentActivity {

	private static final String MAIN_FRAGMENT_TAG = "MAIN_FRAGMENT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment already in the container.
		if (savedInstanceState == null) {
			addFragment(R.id.support_inject_fragment_layout_linear_layout, getMainFragment(), MAIN_FRAGMENT_TAG);
		}
	}

	/**
	 * The fragment shown by this activity; called once, when the activity is first created.
	 */
	protected abstract Fragment getMainFragment();
}
