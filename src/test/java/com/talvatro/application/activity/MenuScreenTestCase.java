package com.talvatro.application.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talvatro.GatewayTestCase;
import com.talvatro.application.activity.dashboard.DashboardActivity;

import org.robolectric.RuntimeEnvironment;

/** Opens screens of the dashboard's menu and reads what they start. */
public abstract class MenuScreenTestCase extends GatewayTestCase {

	/** Opens a new dashboard in touch mode (as a finger leaves it) and taps the menu item. */
	protected static DashboardActivity openScreen(String menuId) {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		DashboardActivity dashboard = openDashboard();
		openMenuItem(dashboard, menuId);
		return dashboard;
	}

	/** Opens the screen and waits for its list to show the rows. */
	protected static ListView openList(String menuId, int listId, int rows) {
		ListView list = openScreen(menuId).findViewById(listId);
		waitUntil("the rows of " + menuId, () -> list.getCount() - list.getHeaderViewsCount() == rows);
		return list;
	}

	protected static void tapRow(ListView list, int row) {
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	protected static Intent nextIntent(String action) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		return intent;
	}

	/** The text a share button offered through the chooser. */
	protected static Intent nextShare() {
		return nextIntent(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
