/*
 * Tests the My Messages list and holds helpers that the message detail and ad tests import
 * statically. The helpers open the list from the dashboard menu, map a message id to its list
 * position or item, and read the gateway's raw answer over HTTP so server state can be checked
 * apart from the app. They also fake a horizontal swipe with touch events. The tests check the
 * read and unread fonts, the search filter, and the swipe-to-delete row with its undo countdown.
 */
package com.talvatro.application.activity.my_club.my_messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.domain.model.player.MyMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

public class MyMessagesTest extends GatewayTestCase {

	private DashboardActivity dashboard;

	/** Opens My Messages from the menu and waits for its list. */
	public static ListView openMessages(DashboardActivity dashboard) {
		openMenuItem(dashboard, "menu_mymessages");
		View screen = dashboard.getSupportFragmentManager().findFragmentByTag("menu_mymessages").getView();
		ListView list = screen.findViewById(R.id.fragment_my_messages_listview);
		waitUntil("the messages", () -> list.getAdapter() != null && !list.getAdapter().isEmpty());
		return list;
	}

	/**
	 * Scans by adapter item id, so it also works on a filtered list. It returns -1 when the id is
	 * not shown, and the tests use that to check that a message is gone.
	 */
	public static int position(ListView list, long messageId) {
		for (int position = 0; position < list.getCount(); position++) {
			if (list.getItemIdAtPosition(position) == messageId) {
				return position;
			}
		}
		return -1;
	}

	/**
	 * Goes through position, so it returns the same object the adapter holds for that message's
	 * row.
	 */
	public static MyMessage message(ListView list, long messageId) {
		return (MyMessage) list.getItemAtPosition(position(list, messageId));
	}

	/** Pauses and resumes the activity, as when the user comes back to it. */
	public static void comeBackTo(Activity activity) {
		// Pausing before resuming makes this a real return to the screen rather than a second
		// resume of a running one.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
	}

	/** The gateway's answer to a request of the player, read without the app. */
	public static String gatewayAnswer(String method, String path, String token) {
		// Sends the player's token in a Token header and reads the whole body as UTF-8. An I/O
		// failure becomes an AssertionError, so the calling test fails at once and needs no throws
		// clause.
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(gateway.apiUri() + path).openConnection();
			connection.setRequestMethod(method);
			connection.setRequestProperty("Token", token);
			return new String(connection.getInputStream().readAllBytes(), "UTF-8");
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private static String font(ListView list, long messageId) {
		// getChildAt counts only the rows laid out on screen, so the adapter position is shifted
		// by the first visible position. The row has to be on screen.
		View row = list.getChildAt(position(list, messageId) - list.getFirstVisiblePosition());
		TextView sender = row.findViewById(R.id.item_my_messages_textview_sender);
		// The family name Robolectric records for the typeface is the font asset path, as the font
		// assertions below show.
		return shadowOf(sender.getTypeface()).getFontDescription().getFamilyName();
	}

	/**
	 * Fakes a left-to-right drag at the row's vertical middle. It starts 5 px from the left edge,
	 * makes ten moves each 8% of the list width and 20 ms apart, and lifts at 80% of the width at
	 * 220 ms. On a 1000 px list the finger ends at x = 805.
	 */
	private static View swipe(ListView list, long messageId) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays out the rows
		View row = list.getChildAt(position(list, messageId) - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		for (int step = 1; step <= 10; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, 5 + step * list.getWidth() * 0.08f, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 5 + list.getWidth() * 0.8f, y, 0));
		// This second idle lets the swipe settle and the row switch to its undo view before the
		// row is handed back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return row;
	}

	@Test
	public void listShowsUnreadAndReadInTheirFontsAndSearchNarrowsIt() {
		SessionUserApplication.setToken("tok-bob");
		dashboard = openDashboard();
		ListView list = openMessages(dashboard);

		// This player has two messages, one unread and one read. The unread one is drawn in the
		// semibold face, and the app's unread count is 1.
		assertEquals(2, list.getCount());
		assertEquals("fonts/Proxima-Nova-Sbold.otf", font(list, 5101));
		assertEquals("fonts/Proxima-Nova-Thin.otf", font(list, 5102));
		assertEquals(1, SessionUserApplication.getCountUnreadMessages());

		SearchView search = (SearchView) shadowOf(dashboard).getOptionsMenu().findItem(R.id.search_messages).getActionView();
		// The match ignores case: "DANIEL" leaves only message 5102. Clearing the query brings
		// both messages back.
		search.setQuery("DANIEL", false);
		waitUntil("the search", () -> list.getCount() == 1);
		assertEquals(5102, list.getItemIdAtPosition(0));
		search.setQuery("", false);
		waitUntil("the whole list", () -> list.getCount() == 2);
	}

	@Test
	public void aSwipedMessageComesBackOnUndoElseItIsDeletedAfterTheCountdown() {
		SessionUserApplication.setToken("tok-alice");
		dashboard = openDashboard();
		ListView list = openMessages(dashboard);

		// The swiped row shows a five-second countdown. Undo followed by six seconds of idling
		// must leave the message in place and show no toast.
		View row = swipe(list, 5003);
		TextView countdown = row.findViewById(R.id.container_undo_row_textview_title);
		assertEquals("Deleting in 5 seconds", countdown.getText().toString());
		row.findViewById(R.id.container_undo_row_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(position(list, 5003) >= 0);
		assertEquals(0, ShadowToast.shownToastCount());

		SearchView search = (SearchView) shadowOf(dashboard).getOptionsMenu().findItem(R.id.search_messages).getActionView();
		// Deletes while a filter is active. The query keeps two rows, and the swiped message goes
		// after the countdown. Clearing the query must not bring it back, which shows the delete
		// reached the full list too.
		search.setQuery("riverside", false);
		waitUntil("the search", () -> list.getCount() == 2);
		swipe(list, 5003);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		waitUntil("the delete", () -> position(list, 5003) < 0);
		assertEquals("Message deleted: the message from Riverside Steakhouse.", ShadowToast.getTextOfLatestToast());
		search.setQuery("", false);
		waitUntil("the whole list", () -> list.getCount() == 2 && position(list, 5002) >= 0);
		assertEquals(-1, position(list, 5003));
	}
}
