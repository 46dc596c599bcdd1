/*
 * Tests the dashboard's Games screens, which share one list. openGames waits until the list holds
 * the expected games plus one more row; games start at position 1. pickFilter chooses a label in
 * the filter popup and waits for the list the gateway sends back, and mapPoints counts all but one
 * child of MapGameActivity's zoom frame. Slots are searched by text, while tables, poker and bingo
 * are filtered. Poker and bingo also show a jackpot pager whose indicator hides when there is one
 * jackpot.
 */
package com.talvatro.application.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.activity.game.details.GameDetailsActivity;
import com.talvatro.application.activity.game.map.MapGameActivity;
import com.talvatro.application.widget.frame_layout_zoom.FrameLayoutZoom;
import com.talvatro.domain.model.property.game.GameItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Slots, table games, poker and bingo from the dashboard's Games menu; details and map. */
public class GameListsTest extends GatewayTestCase {

	@Test
	public void slotsListSearchNarrowsItAndATapOpensTheMapAtThatSlot() {
		DashboardActivity dashboard = openGames("menu_slots", 6);
		ListView list = gameList(dashboard);
		// The search hint names the game kind of the open menu.
		assertEquals("Search slots", search(dashboard).getHint().toString());

		search(dashboard).setText("diamond");
		dashboard.findViewById(R.id.container_search_button_search).performClick();
		// A count of 2 is one matching game plus the extra row, which is why the match sits at
		// position 1.
		waitUntil("the search", () -> list.getCount() == 2);
		assertEquals("Double Diamond", ((GameItem) list.getItemAtPosition(1)).name);
		search(dashboard).setText("");
		// Clearing the text brings back all 6 slots plus the extra row (7) without pressing
		// search.
		waitUntil("the whole list again", () -> list.getCount() == 7);

		list.performItemClick(null, 1, 0); // Buffalo Gold stands at two places
		assertEquals(2, mapPoints(nextStarted(MapGameActivity.class)));
	}

	@Test
	public void tableFilterAsksTheGatewayAgainAndTheMapMarksEveryTable() {
		DashboardActivity dashboard = openGames("menu_tables", 5);
		// BLACKJACK leaves two tables, at positions 1 and 2.
		pickFilter(dashboard, "BLACKJACK", 2);
		assertEquals("Blackjack $25", ((GameItem) gameList(dashboard).getItemAtPosition(2)).name);
		// Filtering back to ALL before opening the map lets the map mark all 5 tables.
		pickFilter(dashboard, "ALL", 5);

		shadowOf(dashboard).clickMenuItem(R.id.map_menu_button_map);
		assertEquals(5, mapPoints(nextStarted(MapGameActivity.class)));
	}

	@Test
	public void pokerShowsItsJackpotsFiltersAndMapsTheListedGames() {
		DashboardActivity dashboard = openGames("menu_poker", 4);
		ViewPager jackpots = dashboard.findViewById(R.id.container_header_pokerview_pager);
		assertEquals(2, jackpots.getAdapter().getCount());
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.container_header_pokerindicator).getVisibility());
		// The map opened after this filter marks 2 points, so it follows the filtered list.
		pickFilter(dashboard, "TEXAS HOLDEM", 2);

		shadowOf(dashboard).clickMenuItem(R.id.map_menu_button_map);
		assertEquals(2, mapPoints(nextStarted(MapGameActivity.class)));
	}

	@Test
	public void bingoHidesTheDotsOfItsOneJackpotAndFilters() {
		DashboardActivity dashboard = openGames("menu_bingo", 3);
		ViewPager jackpots = dashboard.findViewById(R.id.container_header_pokerview_pager);
		assertEquals(1, jackpots.getAdapter().getCount());
		// With a single jackpot the indicator is invisible. Poker, with two jackpots, shows it.
		assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.container_header_pokerindicator).getVisibility());
		pickFilter(dashboard, "SPEED", 1);
		assertEquals("Speed Bingo", ((GameItem) gameList(dashboard).getItemAtPosition(1)).name);
	}

	@Test
	public void aListedGameOpensItsDetailsAndTheirMapShowsIt() {
		DashboardActivity dashboard = openGames("menu_poker", 4);
		gameList(dashboard).performItemClick(null, 3, 0);

		GameDetailsActivity details = nextStarted(GameDetailsActivity.class);
		// The window title names the game kind, while the header holds the game's own name.
		assertEquals("Poker", details.getTitle().toString());
		assertEquals("$1/$2 Pot Limit Omaha",
				((TextView) details.findViewById(R.id.activity_default_detail_type_two_textview_header)).getText().toString());
		shadowOf(details).clickMenuItem(R.id.map_menu_button_map);
		assertEquals(1, mapPoints(nextStarted(MapGameActivity.class)));
	}

	private static DashboardActivity openGames(String menuId, int games) {
		DashboardActivity dashboard = openDashboard();
		openMenuItem(dashboard, menuId);
		// The list is looked up on every poll, since it is null until the menu's fragment is
		// inflated.
		waitUntil(menuId + " games", () -> gameList(dashboard) != null && gameList(dashboard).getCount() == games + 1);
		return dashboard;
	}

	private static ListView gameList(DashboardActivity dashboard) {
		return dashboard.findViewById(R.id.fragment_game_lockable_listview);
	}

	private static EditText search(DashboardActivity dashboard) {
		return dashboard.findViewById(R.id.container_search_edittext_search);
	}

	/** Taps the filter label, picks the label in the popup and waits for the gateway's list. */
	private static void pickFilter(DashboardActivity dashboard, String label, int games) {
		TextView filter = dashboard.findViewById(R.id.container_search_textview_filter);
		filter.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView labels = popup.getContentView().findViewById(R.id.container_game_filter_listview);
		// Taps each label equal to the wanted text. A label that matches none gets no tap, and the
		// check on the next lines fails.
		for (int position = 0; position < labels.getCount(); position++) {
			if (label.equals(labels.getItemAtPosition(position))) {
				labels.performItemClick(null, position, position);
			}
		}
		assertEquals(label, filter.getText().toString());
		// Waits for the gateway's filtered answer: games plus the extra row.
		waitUntil(label + " games", () -> gameList(dashboard).getCount() == games + 1);
	}

	/** Waits for the floor map and returns how many points it marks. */
	private static int mapPoints(MapGameActivity map) {
		FrameLayoutZoom zoom = map.findViewById(R.id.activity_map_game_frame_layout_zoom);
		// Waits for more than one child, so at least one point is shown.
		waitUntil("the map's points", () -> zoom.getChildCount() > 1);
		// The child that is not a point is left out. For example, 3 children give 2 points.
		return zoom.getChildCount() - 1;
	}
}
