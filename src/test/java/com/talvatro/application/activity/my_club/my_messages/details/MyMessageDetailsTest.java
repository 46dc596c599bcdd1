/*
 * Covers the message detail screen. Opening an unread message must mark it read on the gateway.
 * Once the dashboard resumes, the list and the side menu's unread count must follow. A second test
 * starts the details screen directly with a built message whose ad id has no video, and checks
 * that both answer buttons show the no-video toast.
 */
package com.talvatro.application.activity.my_club.my_messages.details;

import static com.talvatro.application.activity.my_club.my_messages.MyMessagesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.domain.model.asset.MenuAsset;
import com.talvatro.domain.model.player.MyMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyMessageDetailsTest extends GatewayTestCase {

	private DashboardActivity dashboard;

	@Test
	public void readingAMessageMarksItReadAndTheMenuCountFollows() {
		SessionUserApplication.setToken("tok-alice");
		dashboard = openDashboard();
		dashboard.slidingMenu.toggle(); // the menu is on screen when the user picks My Messages
		ListView list = openMessages(dashboard);
		// The starting count is read rather than fixed, so the test checks a drop of exactly one.
		int unread = SessionUserApplication.getCountUnreadMessages();
		assertTrue(message(list, 5001).isNew);

		list.performItemClick(null, position(list, 5001), 5001);
		MyMessageDetailsActivity details = nextStarted(MyMessageDetailsActivity.class);
		assertEquals("From: Riverside Rewards", text(details.findViewById(R.id.activity_my_message_detail_textview_sender_name)));
		assertTrue(text(details.findViewById(R.id.activity_my_message_detail_textview_date)).matches("\\d\\d/\\d\\d/\\d{4}"));
		// The read is confirmed by asking the gateway for the unread count in its JSON form, not
		// through the app.
		waitUntil("the read", () -> gatewayAnswer("GET", "/player/unreadmessages_count", "tok-alice").equals("{\"unreadMessages\":" + (unread - 1) + "}"));

		details.onBackPressed();
		// The dashboard is paused and resumed as on return, after which the list is expected to
		// reload with the message marked read.
		comeBackTo(dashboard);
		waitUntil("the list to reload", () -> !message(list, 5001).isNew);
		assertEquals(unread - 1, SessionUserApplication.getCountUnreadMessages());
		// The menu is opened again and the looper idled so its rows are laid out before menuCount
		// reads them.
		dashboard.slidingMenu.toggle();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.valueOf(unread - 1), menuCount(dashboard.findViewById(R.id.fragment_sub_menu_oclistview), "menu_mymessages"));
	}

	@Test
	public void aMessageWithoutAVideoShowsTheNoVideoError() {
		MyMessage message = new MyMessage();
		message.id = 5201;
		message.from = "Riverside Rewards";
		message.description = "<p>A clip is coming soon.</p>";
		// An ad id with no video, so both buttons are expected to give the same error toast.
		message.metadataID = "AD-NONE";
		SessionUserApplication.setToken("tok-carol");
		startApp();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMessageDetailsActivity.class)
				.putExtra(MyMessageDetailsActivity.MY_MESSAGE_EXTRA_KEY, message);
		MyMessageDetailsActivity details = Robolectric.buildActivity(MyMessageDetailsActivity.class, intent).setup().get();
		String noVideo = details.getString(R.string.error_my_message_no_video);

		details.findViewById(R.id.activity_my_message_detail_button_watch_now).performClick();
		// The toast count adds up over the test, so waiting for 1 and then 2 tells the two
		// buttons' answers apart.
		waitUntil("the watch-now answer", () -> ShadowToast.shownToastCount() == 1);
		assertEquals(noVideo, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		details.findViewById(R.id.activity_my_message_detail_button_no_thanks).performClick();
		waitUntil("the no-thanks answer", () -> ShadowToast.shownToastCount() == 2);
		assertEquals(noVideo, ShadowToast.getTextOfLatestToast());
		assertTrue(details.isFinishing());
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	/**
	 * Walks only the rows that are laid out and maps each child to its adapter position through
	 * the first visible position. It matches MenuAsset items by id. A row that is scrolled off
	 * screen is reported as an AssertionError.
	 */
	private static String menuCount(ListView menu, String id) {
		for (int child = 0; child < menu.getChildCount(); child++) {
			Object item = menu.getItemAtPosition(menu.getFirstVisiblePosition() + child);
			if (item instanceof MenuAsset && id.equals(((MenuAsset) item).id)) {
				return text(menu.getChildAt(child).findViewById(R.id.item_menu_textview_count_message));
			}
		}
		throw new AssertionError("no menu row " + id);
	}
}
