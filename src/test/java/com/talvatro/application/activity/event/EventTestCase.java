package com.talvatro.application.activity.event;

import android.widget.ListView;

import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.activity.dashboard.DashboardActivity;

/**
 * Events and tournaments tests: the events list of the open Events screen.
 */
public abstract class EventTestCase extends GatewayTestCase {

	/** The list of the open Events screen, once the gateway has filled it. */
	protected static ListView eventList(DashboardActivity dashboard) {
		waitUntil("the events", () -> {
			ListView list = dashboard.findViewById(R.id.fragment_event_listview);
			return list != null && list.getChildCount() > 0;
		});
		return dashboard.findViewById(R.id.fragment_event_listview);
	}
}
