package com.talvatro.application.activity.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class MenuTest extends GatewayTestCase {

	@Test
	public void menuComesFromTheGatewayAndTheHomeButtonTogglesIt() {
		DashboardActivity dashboard = openDashboard();
		ListView menu = dashboard.findViewById(R.id.fragment_menu_oclistview);

		assertNotNull(row(menu, "menu_games"));
		assertNotNull(row(menu, "menu_logoff"));
		assertNull("refer a friend is a button, not a row", row(menu, "menu_referfriend"));
		assertEquals(View.GONE, dashboard.findViewById(R.id.fragment_menu_button_refer_a_friend).getVisibility());

		assertFalse(dashboard.slidingMenu.isMenuShowing());
		shadowOf(dashboard).clickMenuItem(android.R.id.home);
		assertTrue(dashboard.slidingMenu.isMenuShowing());
		shadowOf(dashboard).clickMenuItem(android.R.id.home);
		assertFalse(dashboard.slidingMenu.isMenuShowing());
	}

	@Test
	public void subMenuOpensAndBackReturnsToTheMenu() {
		DashboardActivity dashboard = openDashboard();
		ListView menu = dashboard.findViewById(R.id.fragment_menu_oclistview);
		int games = position(menu, "menu_games");
		menu.performItemClick(null, games, games);
		waitUntil("the sub-menu", () -> dashboard.findViewById(R.id.fragment_sub_menu_oclistview) != null);

		assertNotNull(row(dashboard.findViewById(R.id.fragment_sub_menu_oclistview), "menu_slots"));
		Fragment main = dashboard.getSupportFragmentManager().findFragmentByTag(MenuFragment.TAG);
		Fragment sub = dashboard.getSupportFragmentManager().findFragmentByTag("sub_menu_games");
		assertTrue(main.isHidden());

		dashboard.findViewById(R.id.fragment_sub_menu_button_back).performClick();
		waitUntil("the menu again", () -> !main.isHidden() && sub.isHidden());
	}

	@Test
	public void mappedItemOpensItsScreenAndUnmappedItemShowsTheToast() {
		DashboardActivity dashboard = openDashboard();
		openMenuItem(dashboard, "menu_aboutus");
		waitUntil("about us", () -> dashboard.getSupportFragmentManager().findFragmentById(R.id.root_layout) instanceof AboutUsFragment);

		// The seed's menu has no unmapped leaf, so the item is handed over as a menu row would be.
		MenuAsset unknown = new MenuAsset();
		unknown.id = "menu_unknown";
		dashboard.onSelectedMenuItem(unknown);
		assertEquals("This item is not registered to work with this app!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logOffReturnsToTheStartScreenLoggedOut() {
		SessionUserApplication.setToken("tok-alice");
		DashboardActivity dashboard = openDashboard();
		openMenuItem(dashboard, "menu_logoff");

		assertNotNull(nextStarted(HomeActivity.class));
		assertFalse(SessionUserApplication.isLoggedIn());
		assertTrue(dashboard.isFinishing());
	}

	@Test
	public void referAFriendSharesTheGatewaysText() {
		SessionUserApplication.setToken("tok-alice");
		DashboardActivity dashboard = openDashboard();
		dashboard.findViewById(R.id.fragment_menu_button_refer_a_friend).performClick();

		Intent[] chooser = new Intent[1];
		waitUntil("the share chooser", () -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
		Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("ALICE-7K2Q"));
	}

	@Test
	public void rowsShowTheUnreadCountAndTheRapidReserveMinutes() throws Exception {
		long reservation = post("/rapidreserve/AddRapidReserve", "{\"EventId\":9001,\"PartySize\":2,\"MobileNumber\":\"5550100\"}").getLong("RapidReserveId");
		post("/rapidreserve/UpdateStatus", "{\"RapidReserveId\":" + reservation + ",\"Status\":3,\"NeedMoreTime\":0}");
		new SharePreferences(RuntimeEnvironment.getApplication()).putString(MenuFragment.RAPID_RESERVE_ID, String.valueOf(reservation));
		SessionUserApplication.setToken("tok-bob");
		SessionUserApplication.setCountUnreadMessages(7);
		DashboardActivity dashboard = openDashboard();
		ListView menu = dashboard.findViewById(R.id.fragment_menu_oclistview);

		int myClub = position(menu, "menu_myclub");
		menu.performItemClick(null, myClub, myClub);
		waitUntil("the sub-menu", () -> dashboard.findViewById(R.id.fragment_sub_menu_oclistview) != null);
		assertEquals("7", count(row(dashboard.findViewById(R.id.fragment_sub_menu_oclistview), "menu_mymessages")));
		waitUntil("the reservation's minutes", () -> count(row(menu, "menu_rapidreserve")).equals("20"));
		TextView title = row(menu, "menu_rapidreserve").findViewById(R.id.item_menu_textview_title);
		assertEquals(Color.RED, title.getCurrentTextColor());
		new SharePreferences(RuntimeEnvironment.getApplication()).putString(MenuFragment.RAPID_RESERVE_ID, "");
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

	/** The row the menu shows for the id, or null. */
	private static View row(ListView list, String id) {
		int position = position(list, id);
		return position < 0 ? null : list.getAdapter().getView(position, null, list);
	}

	private static String count(View row) {
		return ((TextView) row.findViewById(R.id.item_menu_textview_count_message)).getText().toString();
	}

	private static org.json.JSONObject post(String path, String json) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(gateway.apiUri() + path).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
			return new org.json.JSONObject(in.useDelimiter("\\A").next());
		}
	}
}
