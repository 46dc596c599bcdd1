/*
 * Alice's Events screen, opened from the dashboard menu, lists three rows. In the list, the second
 * row's subtitle adds the next date; the detail screen shows only venue and time. Sharing from the
 * details starts a chooser, and the share intent wrapped inside it carries the event's title and
 * text.
 */
package com.talvatro.application.activity.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.activity.event.details.EventDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EventTest extends EventTestCase {

	@Test
	public void eventsListOpensTheTappedEventsDetailsWhichShareTheirText() {
		SessionUserApplication.setToken("tok-alice");
		DashboardActivity dashboard = openDashboard();
		openMenuItem(dashboard, "menu_events");
		ListView list = eventList(dashboard);

		// getChildCount counts laid-out rows, and all three are on screen.
		assertEquals(3, list.getChildCount());
		assertEquals("Comedy Friday", rowText(list, 1, R.id.activity_event_detail_abstract_header_textview_title));
		// Only the prefix is fixed. What follows "next on " is not checked.
		assertTrue(rowText(list, 1, R.id.activity_event_detail_abstract_header_textview_subtitle).startsWith("Showroom, 9pm, next on "));

		// Passes the real child view and the adapter's id for position 1, as a finger tap would.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		EventDetailsActivity details = nextStarted(EventDetailsActivity.class);
		TextView title = details.findViewById(R.id.activity_event_detail_abstract_header_textview_title);
		// The title is empty until the details arrive, so the test waits for any text before
		// comparing.
		waitUntil("the event's details", () -> title.getText().length() > 0);
		assertEquals("Comedy Friday", title.getText().toString());
		assertEquals("Showroom, 9pm", ((TextView) details.findViewById(R.id.activity_event_detail_abstract_header_textview_subtitle)).getText().toString());

		details.findViewById(R.id.activity_event_detail_abstract_button_share).performClick();
		// The started activity is the chooser. The share intent itself is its EXTRA_INTENT
		// parcelable.
		Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Comedy Friday", shared.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Comedy Friday at Riverside Casino", shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static String rowText(ListView list, int position, int id) {
		// getChildAt covers only rows that are laid out, which is why the list is used after
		// eventList's wait.
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}
}
