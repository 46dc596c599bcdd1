/*
 * Checks the dashboard's main content for each session: logged out it shows the casino fragment,
 * and signed in it shows my-dashboard, each of whose sections starts its own screen. content finds
 * the fragment shown in the dashboard fragment's container and waits until that fragment has a
 * view, so tests call it before touching its views. clickRow and tap both act on a list's first
 * row; tap sends real touch events because the balance list is horizontal. Each token names a
 * player whose data at the gateway differs, such as one with no achievements or favourites.
 */
package com.talvatro.application.activity.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtaza.widgets.list.OCListView;
import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.dashboard.achievements.AchievementsActivity;
import com.talvatro.application.activity.dashboard.achievements.AchievementsDetailActivity;
import com.talvatro.application.activity.dashboard.casino.CasinoFragment;
import com.talvatro.application.activity.dashboard.my_app_points.MyAppPointsDetailActivity;
import com.talvatro.application.activity.dashboard.my_dashboard.MyDashboardFragment;
import com.talvatro.application.activity.dashboard.my_dashboard.my_messages.MyMessagesActivity;
import com.talvatro.application.activity.dashboard.my_dashboard.my_rewards.MyRewardsActivity;
import com.talvatro.application.activity.game.map.MapGameActivity;
import com.talvatro.application.activity.my_club.my_messages.details.MyMessageDetailsActivity;
import com.talvatro.application.activity.my_favorite_slots.MyFavoriteSlotsDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import it.sephiroth.android.library.widget.HListView;

public class DashboardTest extends GatewayTestCase {

	@Test
	public void loggedOutShowsTheCasino() {
		DashboardActivity dashboard = openDashboard();
		content(dashboard, CasinoFragment.class);

		// Logged out, the two-button header is hidden; the counts below are the rows the gateway
		// returns for the casino lists.
		assertEquals(View.GONE, dashboard.findViewById(R.id.container_header_two_buttons).getVisibility());
		assertEquals(3, ((ListView) dashboard.findViewById(R.id.fragment_casino_listview_popular_progressive)).getCount());
		ListView more = dashboard.findViewById(R.id.fragment_casino_listview_popular_slot);
		assertEquals("VIDEO SLOTS", ((TextView) dashboard.findViewById(R.id.fragment_casino_button_one)).getText().toString());
		assertEquals(2, more.getCount());
	}

	@Test
	public void signedInEachPartOfMyDashboardOpensItsScreen() {
		// The token is set before the dashboard opens, so the signed-in content is loaded from the
		// start.
		SessionUserApplication.setToken("tok-bob");
		DashboardActivity dashboard = openDashboard();
		content(dashboard, MyDashboardFragment.class);
		// The taps wait for the achievements list to fill; each expectStarted then consumes the
		// single intent its own tap started, in order.
		waitUntil("the achievements", () -> ((ListView) dashboard.findViewById(R.id.fragment_my_dashboard_achievements_listiview)).getCount() > 0);

		// The balance list is a horizontal list, so it is tapped through touch events rather than
		// performItemClick.
		tap((HListView) dashboard.findViewById(R.id.container_balance_hlisview));
		expectStarted(MyRewardsActivity.class);
		dashboard.findViewById(R.id.container_my_app_point_textview_points).performClick();
		expectStarted(MyAppPointsDetailActivity.class);
		clickRow(dashboard, R.id.container_favorite_slots_listiview);
		expectStarted(MapGameActivity.class);
		dashboard.findViewById(R.id.my_dashboard_view_all_slots_button).performClick();
		expectStarted(MyFavoriteSlotsDetailActivity.class);
		clickRow(dashboard, R.id.fragment_my_dashboard_my_message_listiview);
		expectStarted(MyMessageDetailsActivity.class);
		((OCListView) dashboard.findViewById(R.id.fragment_my_dashboard_my_message_listiview)).findViewInFooterById(R.id.container_footer_messages_button_view_all).performClick();
		expectStarted(MyMessagesActivity.class);
		clickRow(dashboard, R.id.fragment_my_dashboard_achievements_listiview);
		expectStarted(AchievementsDetailActivity.class);
		dashboard.findViewById(R.id.fragment_my_dashboard_view_all_achievements_button).performClick();
		expectStarted(AchievementsActivity.class);

		// The header's second button switches the content back to the casino fragment while the
		// session stays signed in.
		dashboard.findViewById(R.id.container_header_two_buttons_button_two).performClick();
		content(dashboard, CasinoFragment.class);
	}

	@Test
	public void playerWithoutAchievementsOrFavouritesSeesThoseSectionsEmpty() {
		SessionUserApplication.setToken("tok-carol");
		DashboardActivity dashboard = openDashboard();
		content(dashboard, MyDashboardFragment.class);

		View noAchievements = dashboard.findViewById(R.id.fragment_my_dashboard_achievements_textview_empty);
		// The achievements' empty text is waited on, since it may show later than the favourites'
		// empty text, which is asserted at once.
		waitUntil("the achievements check", () -> noAchievements.getVisibility() == View.VISIBLE);
		TextView noSlots = dashboard.findViewById(R.id.container_favorite_slots_textview_empty);
		assertEquals(View.VISIBLE, noSlots.getVisibility());
		// Even when empty, the favourites' text opens the full favourites screen.
		noSlots.performClick();
		expectStarted(MyFavoriteSlotsDetailActivity.class);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theWelcomeTabGrowsToShowItsWrappedText() {
		SessionUserApplication.setToken("tok-bob");
		DashboardActivity dashboard = openDashboard();
		content(dashboard, MyDashboardFragment.class);

		TextView welcome = dashboard.findViewById(R.id.container_header_two_buttons_button_one);
		assertTrue(welcome.getLineCount() > 1);
		// The tab must be at least as tall as its laid-out text, so no wrapped line is cut off.
		assertTrue(welcome.getHeight() >= welcome.getLayout().getHeight());
	}

	private static void content(DashboardActivity dashboard, Class<? extends Fragment> expected) {
		waitUntil(expected.getSimpleName(), () -> {
			Fragment root = dashboard.getSupportFragmentManager().findFragmentById(R.id.root_layout);
			// The dashboard's root fragment keeps the content in its child fragment manager; any
			// other root, such as a menu screen, counts as not shown yet.
			Fragment shown = root instanceof DashboardFragment ? root.getChildFragmentManager().findFragmentById(R.id.fragment_dashboard_framelayout_container) : null;
			return expected.isInstance(shown) && shown.getView() != null;
		});
	}

	private static void clickRow(Activity activity, int listId) {
		ListView list = activity.findViewById(listId);
		// The first row's view is built from the adapter and passed in, as a real tap would supply
		// one, with position and id both zero.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
	}

	/** A finger tap on the first item of the horizontal list. */
	private static void tap(HListView list) {
		// Both events share one down time, fifty milliseconds apart, at the same point near the
		// list's top-left corner, where the first item lies.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}
}
