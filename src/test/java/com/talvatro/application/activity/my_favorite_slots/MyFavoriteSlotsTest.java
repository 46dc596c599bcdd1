/*
 * Drives the favourite-slots screen under Robolectric against the test gateway. openFavourites
 * signs in with a token, taps the dashboard's view-all-slots button, builds the activity from the
 * captured intent and waits for rows. The first test reads the section headers and slot rows, then
 * taps a row and waits for the map's points. The second test stars every community slot, hits the
 * limit dialog and unstars them again. After each change, refetchUntil pauses and resumes the
 * screen until a freshly loaded list shows the state the gateway kept.
 */
package com.talvatro.application.activity.my_favorite_slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.activity.game.map.MapGameActivity;
import com.talvatro.application.widget.frame_layout_zoom.FrameLayoutZoom;
import com.talvatro.domain.model.property.my_favorite_slots.field_holder.GameItemMyFavoriteSlots;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Predicate;

/** My favourite slots, reached from the signed-in dashboard's "view all slots". Carol starts with none. */
public class MyFavoriteSlotsTest extends GatewayTestCase {

	@Test
	public void listsFavouritesAndCommunitySlotsAndARowOpensTheMap() {
		ActivityController<MyFavoriteSlotsDetailActivity> screen = openFavourites("tok-alice");
		ListView list = list(screen);
		// Position 1 holds the header string and position 2 the first slot item, so the rows mix
		// String headers with GameItemMyFavoriteSlots.
		assertEquals("My Favorites", list.getItemAtPosition(1));
		assertEquals("Buffalo Gold", slot(list, 2).name);
		assertTrue(slot(list, 2).isFavorite);
		assertEquals("Community Favorites", list.getItemAtPosition(4));
		// Position 5 is the first row after the "Community Favorites" header at 4, and it is not
		// starred.
		assertFalse(slot(list, 5).isFavorite);

		// No row view is passed. Only the position and id tell the listener which slot was tapped.
		list.performItemClick(null, 2, 2); // Buffalo Gold stands at two places
		MapGameActivity map = nextStarted(MapGameActivity.class);
		FrameLayoutZoom zoom = map.findViewById(R.id.activity_map_game_frame_layout_zoom);
		// The points come in after the map's own load, so the count is polled rather than asserted
		// at once.
		waitUntil("the map's points", () -> zoom.getChildCount() == 3);
	}

	@Test
	public void starsAddUpToThreeFavouritesThatTheGatewayKeepsAndRemoveThem() {
		ActivityController<MyFavoriteSlotsDetailActivity> screen = openFavourites("tok-carol");
		ListView list = list(screen);
		// The header text depends on the count of favourites, so this title is the one for an
		// empty selection.
		assertEquals("Pick up to 3 favorite slots", title(screen));
		// The loop relies on each tap moving the last community slot out of the last position. It
		// ends once the last row is no longer a slot item, for example a header.
		while (list.getItemAtPosition(list.getCount() - 1) instanceof GameItemMyFavoriteSlots) {
			tapStar(list, list.getCount() - 1); // the three community slots
		}
		assertEquals("Your 3 favorite slots", title(screen));

		// A list of 9 rows with stars at 2 and 4 shows the gateway returning the three new
		// favourites in the upper section.
		refetchUntil(screen, l -> l.getCount() == 9 && slot(l, 2).isFavorite && slot(l, 4).isFavorite);
		// Position 6 is a community slot in the refetched list. A fourth star must be refused with
		// a dialog and leave the row unstarred.
		tapStar(list, 6);
		assertEquals("Cannot select more titles", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(slot(list, 6).isFavorite);

		// Each unstar removes the favourite at position 2, so the next one slides into position 2.
		// Three taps clear all three.
		for (int i = 0; i < 3; i++) {
			tapStar(list, 2);
		}
		assertEquals("Pick up to 3 favorite slots", title(screen));
		// Six rows with the "Community Favorites" header at position 2 mean the gateway now
		// returns no favourites.
		refetchUntil(screen, l -> l.getCount() == 6 && "Community Favorites".equals(l.getItemAtPosition(2)));
	}

	/**
	 * Sets the session token before the dashboard opens, so the dashboard and the slots load for
	 * that account.
	 */
	private static ActivityController<MyFavoriteSlotsDetailActivity> openFavourites(String token) {
		SessionUserApplication.setToken(token);
		DashboardActivity dashboard = openDashboard();
		waitUntil("my dashboard", () -> dashboard.findViewById(R.id.my_dashboard_view_all_slots_button) != null);
		dashboard.findViewById(R.id.my_dashboard_view_all_slots_button).performClick();
		// Robolectric records started intents without launching them, so the intent is taken here
		// and its activity built by hand below.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyFavoriteSlotsDetailActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<MyFavoriteSlotsDetailActivity> screen =
				Robolectric.buildActivity(MyFavoriteSlotsDetailActivity.class, started).setup();
		// A count above one means the slot rows have arrived, not just a lone row shown before the
		// data.
		waitUntil("the slots", () -> list(screen).getCount() > 1);
		return screen;
	}

	/** Leaves and comes back (each resume asks the gateway again) until the list shows the state. */
	private static void refetchUntil(ActivityController<MyFavoriteSlotsDetailActivity> screen, Predicate<ListView> shown) {
		// A one-element array lets the lambda remember the last adapter it saw across polls.
		Object[] adapter = {null};
		waitUntil("the gateway's favourites", () -> {
			ListView list = list(screen);
			// An unchanged adapter means no new reply has been bound since the last resume, so
			// keep waiting.
			if (list.getAdapter() == adapter[0]) {
				return false;
			}
			// The null check skips testing the list shown before the first refetch, which may
			// predate the gateway's change.
			if (adapter[0] != null && shown.test(list)) {
				return true;
			}
			// Example: the first poll records adapter A and resumes. Later polls return false
			// while A is still bound. When B arrives it is tested, and if the test fails, B is
			// recorded and another resume is made.
			adapter[0] = list.getAdapter();
			screen.pause().resume();
			return false;
		});
	}

	/**
	 * Builds a fresh row view from the adapter, with a throwaway parent, and clicks its star.
	 * Off-screen rows can be tapped this way without scrolling.
	 */
	private static void tapStar(ListView list, int position) {
		list.getAdapter().getView(position, null, new FrameLayout(list.getContext()))
				.findViewById(R.id.item_slot_imageview_arrow).performClick();
	}

	private static GameItemMyFavoriteSlots slot(ListView list, int position) {
		return (GameItemMyFavoriteSlots) list.getItemAtPosition(position);
	}

	private static ListView list(ActivityController<MyFavoriteSlotsDetailActivity> screen) {
		return screen.get().findViewById(R.id.activity_my_favorite_slots_oclistview);
	}

	private static String title(ActivityController<MyFavoriteSlotsDetailActivity> screen) {
		return ((TextView) screen.get().findViewById(R.id.container_header_my_favorite_slot_textview_title)).getText().toString();
	}
}
