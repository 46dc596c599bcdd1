/*
 * With bob's token, the dashboard footer's view-all button opens MyMessagesActivity. Its list
 * fills with two messages, and the session then stores an unread count of 1.
 */
package com.talvatro.application.activity.dashboard.my_dashboard.my_messages;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.dashboard.DashboardActivity;

import org.junit.Test;

public class MyMessagesActivityTest extends GatewayTestCase {

	@Test
	public void viewAllOnTheDashboardListsTheMessagesAndStoresTheUnreadCount() {
		SessionUserApplication.setToken("tok-bob");
		DashboardActivity dashboard = openDashboard();
		// The footer button exists only once the dashboard has its content, so the test waits for
		// it before clicking.
		waitUntil("the dashboard's messages", () -> dashboard.findViewById(R.id.container_footer_messages_button_view_all) != null);

		dashboard.findViewById(R.id.container_footer_messages_button_view_all).performClick();
		MyMessagesActivity messages = nextStarted(MyMessagesActivity.class);
		ListView list = messages.findViewById(R.id.fragment_my_messages_listview);
		waitUntil("the messages", () -> list.getAdapter() != null && list.getCount() == 2);
		// Checked only after the list has arrived, because the count is stored as a result of
		// loading the messages.
		assertEquals(1, SessionUserApplication.getCountUnreadMessages());
	}
}
