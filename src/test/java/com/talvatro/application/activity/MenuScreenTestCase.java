package com.talvatro.application.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talvatro.GatewayTestCase;
import com.talvatro.application.activity.dashboard.DashboardActivity;

import org.robolectric.RuntimeEnvironment;

/**
 * Opens the screens of the dashboard's menu, and reads what they start.
 */
public abstract class MenuScreenTestCase extends GatewayTestCase {

	/**
	 * Opens a new dashboard, in touch mode as a finger leaves it, and taps the menu item. MenuMapper's fragments are shared by every
	 * dashboard, and under Robolectric the dashboards of earlier tests are never destroyed: the
	 * fragment is first taken out of the one still holding it, as its destruction would.
	 */
	protected static DashboardActivity openScreen(String menuId) {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		DashboardActivity dashboard = openDashboard();
		Fragment shared = DashboardActivity.MenuMapper.map.get(menuId);
		if (shared.getActivity() != null && shared.getActivity() != dashboard) {
			shared.getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		openMenuItem(dashboard, menuId);
		return dashboard;
	}

	/** The next intent the app started, checked to be of the action. */
	protected static Intent nextIntent(String action) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		return intent;
	}

	/** The text intent a share button offered through the chooser. */
	protected static Intent nextShare() {
		return nextIntent(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
