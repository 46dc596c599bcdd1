/*
 * Robolectric test of alice's achievements. It waits for the dashboard's achievements list,
 * follows View all to AchievementsActivity, and opens one in-progress entry and one completed
 * entry. It then checks which detail fields each one shows or hides. The helpers wait for a list's
 * adapter and tap a row using a real row view.
 */
package com.talvatro.application.activity.dashboard.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.dashboard.DashboardActivity;

import org.junit.Test;

public class AchievementsTest extends GatewayTestCase {

	@Test
	public void inProgressAndCompletedListsOpenTheirDetails() {
		SessionUserApplication.setToken("tok-alice");
		DashboardActivity dashboard = openDashboard();
		// Waits for at least one row, so the dashboard has the gateway's achievements before View
		// all is tapped.
		waitUntil("my achievements", () -> {
			AdapterView<?> mine = dashboard.findViewById(R.id.fragment_my_dashboard_achievements_listiview);
			return mine != null && mine.getCount() > 0;
		});
		dashboard.findViewById(R.id.fragment_my_dashboard_view_all_achievements_button).performClick();
		AchievementsActivity achievements = nextStarted(AchievementsActivity.class);

		AdapterView<?> inProgress = list(achievements, R.id.fragment_achievements_in_progress_listview);
		assertEquals(1, inProgress.getCount());
		click(inProgress, 0);
		AchievementsDetailActivity detail = nextStarted(AchievementsDetailActivity.class);
		assertEquals("Slot Explorer", text(detail, R.id.activity_achievements_detail_textview_title));
		assertEquals("6 of 10", text(detail, R.id.activity_achievements_detail_textview_amount));
		assertEquals(View.GONE, detail.findViewById(R.id.activity_achievements_detail_textview_points).getVisibility());

		// The header's second button switches to the completed entries, which live in a separate
		// grid view.
		achievements.findViewById(R.id.container_header_two_buttons_button_two).performClick();
		AdapterView<?> completed = list(achievements, R.id.fragment_achievements_completed_gridview);
		assertEquals(2, completed.getCount());
		click(completed, 1);
		detail = nextStarted(AchievementsDetailActivity.class);
		assertEquals("Foodie", text(detail, R.id.activity_achievements_detail_textview_title));
		assertEquals("75 pts", text(detail, R.id.activity_achievements_detail_textview_points));
		// Only the shape of the date is checked: "Completed " followed by a four-digit year and
		// two-digit month and day, separated by slashes.
		assertTrue(text(detail, R.id.activity_achievements_detail_textview_completed_date).matches("Completed \\d{4}/\\d\\d/\\d\\d"));
		assertEquals(View.GONE, detail.findViewById(R.id.activity_achievements_detail_textview_amount).getVisibility());
	}

	private static AdapterView<?> list(AchievementsActivity activity, int id) {
		waitUntil("the list", () -> {
			AdapterView<?> list = activity.findViewById(id);
			return list != null && list.getAdapter() != null;
		});
		// Looked up again because the lambda's variable is out of scope here. The wait has already
		// made sure the view exists.
		return activity.findViewById(id);
	}

	private static void click(AdapterView<?> list, int position) {
		// Builds the row view for the position from the adapter and passes the position as the row
		// id too, so a listener that reads the clicked view or the id gets real values.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String text(AchievementsDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}
}
