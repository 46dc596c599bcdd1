/*
 * Tests the app-points detail screen, reached by tapping the points description on the dashboard.
 * openPoints sets the token before the dashboard opens, so the gateway answers for that player.
 * With alice, the total and three entries appear, and tapping the date or description header
 * re-sorts the list. With carol, who has no entries, a header tap must leave the screen open.
 */
package com.talvatro.application.activity.dashboard.my_app_points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.domain.model.property.dashboard.PointsEarned;

import org.junit.Test;

public class MyAppPointsDetailTest extends GatewayTestCase {

	/** Opens the player's app points from the dashboard. */
	private static MyAppPointsDetailActivity openPoints(String token) {
		SessionUserApplication.setToken(token);
		DashboardActivity dashboard = openDashboard();
		// Waits for the points block to exist before tapping the description that sits in it.
		waitUntil("my dashboard", () -> dashboard.findViewById(R.id.container_my_app_point_textview_points) != null);
		dashboard.findViewById(R.id.container_my_app_point_textview_description).performClick();
		return nextStarted(MyAppPointsDetailActivity.class);
	}

	@Test
	public void showsTheTotalAndTheHeadersSortTheList() {
		MyAppPointsDetailActivity points = openPoints("tok-alice");
		ListView list = points.findViewById(R.id.activity_my_app_points_detail_oclistview);
		waitUntil("the points", () -> list.getAdapter() != null);

		assertEquals("200", ((TextView) points.findViewById(R.id.container_header_my_app_points_detail_textview_points)).getText().toString());
		assertEquals(3, list.getAdapter().getCount());
		// The first entry is checked after each step: the default order, then after a date-header
		// tap, then after a description-header tap. Each tap changes which entry comes first.
		assertEquals("Watched a video", first(list).description);
		points.findViewById(R.id.container_header_my_app_points_detail_textview_date).performClick();
		assertEquals("Signed up in the app", first(list).description);
		points.findViewById(R.id.container_header_my_app_points_detail_textview_description).performClick();
		assertEquals("Achievement: Foodie", first(list).description);
	}

	@Test
	public void withoutEntriesTheHeadersLeaveTheEmptyListAlone() {
		MyAppPointsDetailActivity points = openPoints("tok-carol");
		TextView total = points.findViewById(R.id.container_header_my_app_points_detail_textview_points);
		// With no entries there is no row to wait for, so the total reading "0" is the sign that
		// the answer has arrived.
		waitUntil("the total", () -> "0".equals(total.getText().toString()));

		points.findViewById(R.id.container_header_my_app_points_detail_textview_date).performClick();
		// Sorting an empty list must not end the screen, so isFinishing stays false.
		assertFalse(points.isFinishing());
	}

	private static PointsEarned first(ListView list) {
		// Casts on the assumption that the adapter's items are PointsEarned objects.
		return (PointsEarned) list.getAdapter().getItem(0);
	}
}
