package com.talvatro.application.activity.event;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.ListView;

import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.activity.dashboard.DashboardActivity;

import org.junit.After;
import org.junit.Before;

/**
 * The menu opens MenuMapper's shared fragments, which a dashboard left alive by an earlier test
 * still holds under Robolectric: such dashboards are destroyed, as leaving the app would.
 */
public abstract class EventTestCase extends GatewayTestCase {

	@Before
	@After
	public void destroyDashboardsHoldingEventScreens() {
		for (String id : new String[] {"menu_events", "menu_tournaments"}) {
			Activity holder = DashboardActivity.MenuMapper.map.get(id).getActivity();
			if (holder != null && !holder.isDestroyed()) {
				holder.finish();
				new Instrumentation().callActivityOnDestroy(holder);
			}
		}
	}

	/** The list of the open Events screen, once the gateway has filled it. */
	protected static ListView eventList(DashboardActivity dashboard) {
		waitUntil("the events", () -> {
			ListView list = dashboard.findViewById(R.id.fragment_event_listview);
			return list != null && list.getChildCount() > 0;
		});
		return dashboard.findViewById(R.id.fragment_event_listview);
	}
}
