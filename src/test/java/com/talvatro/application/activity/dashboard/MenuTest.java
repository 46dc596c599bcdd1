/*
 * Tests the sliding menu the dashboard builds from the gateway: which rows appear logged out, the
 * home button toggling it, sub-menus and back navigation, logging off, refer-a-friend sharing, and
 * the counts rows show. position finds a row by its MenuAsset id, and row and count render that
 * row from the adapter to read what it shows. The rapid-reserve test first creates a reservation
 * through the gateway's own API and stores its id in the app's preferences, so the menu polls it,
 * then checks that recreating the activity stops the poll.
 */
package com.talvatro.application.activity.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.SharePreferences;
import com.talvatro.application.activity.HomeActivity;
import com.talvatro.application.activity.about_us.AboutUsFragment;
import com.talvatro.application.activity.dashboard.menu.MenuFragment;
import com.talvatro.domain.model.asset.MenuAsset;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class MenuTest extends GatewayTestCase {

	@Test
	public void homeButtonTogglesTheGatewaysMenuAndAnUnmappedIdShowsTheToast() {
		DashboardActivity dashboard = openDashboard();
		ListView menu = dashboard.findViewById(R.id.fragment_menu_oclistview);
		// Logged out, log off is still a row after the first one; refer a friend is a separate
		// button, hidden while logged out.
		assertTrue(position(menu, "menu_logoff") > 0);
		assertEquals("refer a friend is the button, shown signed in only", -1, position(menu, "menu_referfriend"));
		assertEquals(View.GONE, dashboard.findViewById(R.id.fragment_menu_button_refer_a_friend).getVisibility());

		// The action bar's home item toggles the sliding menu, so two clicks leave it as it began.
		shadowOf(dashboard).clickMenuItem(android.R.id.home);
		assertTrue(dashboard.slidingMenu.isMenuShowing());
		shadowOf(dashboard).clickMenuItem(android.R.id.home);
		assertFalse(dashboard.slidingMenu.isMenuShowing());

		// The seed's menu has no unmapped leaf, so the item is handed over as a menu row would be.
		MenuAsset unknown = new MenuAsset();
		// Only the id is set, so the dashboard has nothing to map it to and shows its toast.
		unknown.id = "menu_unknown";
		dashboard.onSelectedMenuItem(unknown);
		assertEquals("This item is not registered to work with this app!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void subMenuOpensAndBackReturnsToTheMenu() {
		DashboardActivity dashboard = openDashboard();
		ListView subMenu = openSubMenu(dashboard, "menu_games");
		assertTrue(position(subMenu, "menu_slots") >= 0);
		Fragment main = dashboard.getSupportFragmentManager().findFragmentByTag(MenuFragment.TAG);
		// The sub-menu is found under "sub_" plus its parent's id, and opening it hides the main
		// menu while both stay in the manager.
		Fragment sub = dashboard.getSupportFragmentManager().findFragmentByTag("sub_menu_games");
		assertTrue(main.isHidden());

		dashboard.findViewById(R.id.fragment_sub_menu_button_back).performClick();
		// Back hides the sub-menu and shows the main menu again, which the test waits for because
		// the switch is not immediate.
		waitUntil("the menu again", () -> !main.isHidden() && sub.isHidden());
	}

	@Test
	public void itemOpensItsScreenBackReturnsToTheDashboardAndBackThereLogsOff() {
		SessionUserApplication.setToken("tok-alice");
		DashboardActivity dashboard = openDashboard();
		openMenuItem(dashboard, "menu_aboutus");
		// The item's own fragment takes the dashboard fragment's place at the root layout.
		waitUntil("about us", () -> dashboard.getSupportFragmentManager().findFragmentById(R.id.root_layout) instanceof AboutUsFragment);

		dashboard.onBackPressed();
		// The dashboard asks the gateway for its content again; leave before the answer arrives.
		openMenuItem(dashboard, "menu_aboutus");
		// After this second back, the points view shows that the signed-in dashboard content came
		// back.
		dashboard.onBackPressed();
		waitUntil("my dashboard", () -> dashboard.findViewById(R.id.container_my_app_point_textview_points) != null);
		// Back on the dashboard itself logs off and starts the start screen.
		dashboard.onBackPressed();
		nextStarted(HomeActivity.class);
		assertFalse(SessionUserApplication.isLoggedIn());
	}

	@Test
	public void logOffReturnsToTheStartScreenLoggedOut() {
		SessionUserApplication.setToken("tok-alice");
		DashboardActivity dashboard = openDashboard();
		openMenuItem(dashboard, "menu_logoff");

		nextStarted(HomeActivity.class);
		assertFalse(SessionUserApplication.isLoggedIn());
		assertTrue(dashboard.isFinishing());
	}

	@Test
	public void referAFriendSharesTheGatewaysText() {
		SessionUserApplication.setToken("tok-alice");
		DashboardActivity dashboard = openDashboard();
		dashboard.findViewById(R.id.fragment_menu_button_refer_a_friend).performClick();

		Intent[] chooser = new Intent[1];
		// The chooser starts only after the gateway's referral text arrives, so the test waits for
		// the next started activity instead of reading it at once.
		waitUntil("the share chooser", () -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("ALICE-7K2Q"));
	}

	@Test
	public void rowsShowTheUnreadCountAndTheRapidReserveMinutesPolledWhileTheMenuLasts() throws Exception {
		// Creates a reservation and sets its status at the gateway directly; the returned id is
		// the one the menu's poll asks about.
		long reservation = post("AddRapidReserve", "{\"EventId\":9001,\"PartySize\":2}").getLong("RapidReserveId");
		post("UpdateStatus", "{\"RapidReserveId\":" + reservation + ",\"Status\":3}");
		SharePreferences preferences = new SharePreferences(RuntimeEnvironment.getApplication());
		preferences.putString(MenuFragment.RAPID_RESERVE_ID, String.valueOf(reservation));
		SessionUserApplication.setToken("tok-bob");
		// The unread count set in the session shows in the my-messages row of the my-club
		// sub-menu.
		SessionUserApplication.setCountUnreadMessages(7);
		DashboardActivity dashboard = openDashboard();
		ListView menu = dashboard.findViewById(R.id.fragment_menu_oclistview);

		// The minutes come from the poll, so the test waits until the row shows them.
		waitUntil("the reservation's minutes", () -> count(menu, "menu_rapidreserve").equals("20"));
		View reserveRow = row(menu, "menu_rapidreserve");
		TextView title = reserveRow.findViewById(R.id.item_menu_textview_title);
		assertEquals(Color.RED, title.getCurrentTextColor());
		// Reusing the rapid-reserve row's view for the about-us row checks that the count text is
		// reset rather than carried over.
		View recycled = menu.getAdapter().getView(position(menu, "menu_aboutus"), reserveRow, menu);
		assertEquals("", ((TextView) recycled.findViewById(R.id.item_menu_textview_count_message)).getText().toString());
		assertEquals("7", count(openSubMenu(dashboard, "menu_myclub"), "menu_mymessages"));

		// Turned, the dashboard's menu is made again and the old one's poll ends with its view.
		MenuFragment polling = (MenuFragment) dashboard.getSupportFragmentManager().findFragmentByTag(MenuFragment.TAG);
		// polling is the menu fragment from before the recreate; its handler and runnable fields
		// are read directly from this package.
		assertTrue(polling.handler.hasCallbacks(polling.runnable));
		// The last brought-up controller is the dashboard from openDashboard, so recreate rebuilds
		// it and destroys the old menu's view.
		broughtUp.get(broughtUp.size() - 1).recreate();
		assertFalse(polling.handler.hasCallbacks(polling.runnable));
	}

	private static ListView openSubMenu(DashboardActivity dashboard, String id) {
		ListView menu = dashboard.findViewById(R.id.fragment_menu_oclistview);
		// Tapping a parent row opens its sub-menu; only the row's position is passed, with an id
		// of zero.
		menu.performItemClick(null, position(menu, id), 0);
		waitUntil("the sub-menu", () -> dashboard.findViewById(R.id.fragment_sub_menu_oclistview) != null);
		return dashboard.findViewById(R.id.fragment_sub_menu_oclistview);
	}

	private static int position(ListView list, String id) {
		for (int position = 0; position < list.getCount(); position++) {
			Object item = list.getItemAtPosition(position);
			if (item instanceof MenuAsset && id.equals(((MenuAsset) item).id)) {
				return position;
			}
		}
		return -1;
	}

	private static View row(ListView list, String id) {
		return list.getAdapter().getView(position(list, id), null, list);
	}

	private static String count(ListView list, String id) {
		return ((TextView) row(list, id).findViewById(R.id.item_menu_textview_count_message)).getText().toString();
	}

	/** Sets up a reservation at the gateway, as the rapid-reserve screen would. */
	private static JSONObject post(String path, String json) throws Exception {
		// Each call opens a fresh connection; setDoOutput makes it a POST, and reading the input
		// stream sends the body and waits for the reply.
		HttpURLConnection connection = (HttpURLConnection) new URL(gateway.apiUri() + "/rapidreserve/" + path).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(json.getBytes("UTF-8"));
		try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
			// The \A delimiter makes next return the whole reply as one token, which is parsed as
			// a JSON object.
			return new JSONObject(in.useDelimiter("\\A").next());
		}
	}
}
