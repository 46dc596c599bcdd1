/*
 * Tests the My Rewards screen for three players: one with sessions and several offers, one with a
 * single offer, and a new member with neither. It checks the header names, the tier name and
 * points, the balances, the session line graph, the tier dial's rotation, and the offers pager
 * with its indicator. It also follows an offer down to its code. Helpers walk the view tree to
 * find text views by id, since the pager and balance list build their rows as child views.
 */
package com.talvatro.application.activity.my_club.my_rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.GatewayTestCase;
import com.talvatro.application.activity.my_club.club_info.ClubInformationSupportActivity;
import com.talvatro.application.activity.my_club.my_rewards.my_offers.detail.MyOfferCodeBarActivity;
import com.talvatro.application.activity.my_club.my_rewards.my_offers.detail.MyOfferDetailsActivity;
import com.talvatro.application.widget.graph.line.LineGraph;
import com.talvatro.application.widget.graph.line.LinePoint;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyRewardsTest extends GatewayTestCase {

	@Test
	public void menuShowsRewardsAndAnOfferDownToItsCode() throws Exception {
		SessionUserApplication.setToken("tok-alice");
		DashboardActivity dashboard = openDashboard();
		openMenuItem(dashboard, "menu_myrewards");

		waitUntil("the tier graph", () -> dashboard.findViewById(R.id.fragment_graph_textview_name) != null);
		assertEquals("Alice", text(dashboard, R.id.container_header_my_rewards_textview_title));
		assertEquals("Rivera", text(dashboard, R.id.container_header_my_rewards_text_subtitle));
		assertEquals("Gold", text(dashboard, R.id.fragment_graph_textview_name));
		assertEquals("5200", text(dashboard, R.id.fragment_graph_textview_points));
		// Balances are collected from every matching row under the horizontal list, in layout
		// order.
		assertEquals(List.of("$45.00", "$20.00", "5,200"), texts(dashboard.findViewById(R.id.container_balance_hlisview), R.id.item_balance_textview_points));
		List<LinePoint> sessions = ((LineGraph) dashboard.findViewById(R.id.container_points_earned_by_session_linegraph)).getLine(0).getPoints();
		assertEquals(4, sessions.size());
		assertEquals("Slots", sessions.get(0).getTitle());
		assertEquals(180f, sessions.get(0).getY(), 0f);
		assertTrue(sessions.get(0).getDate().matches("\\d\\d/\\d\\d/\\d{4}"));

		// 5200 points: Silver's and Gold's whole arcs, plus (5200 - 2500) / (10000 - 2500) of Platinum's.
		View lightning = dashboard.findViewById(R.id.fragment_graph_imageview_lightning);
		waitUntil("the lightning to turn", () -> lightning.getAnimation() instanceof RotateAnimation);
		// mToDegrees is private, so reflection reads the end angle. Each tier arc is 90 degrees,
		// so 5200 points gives 90 + 90 + 0.36 × 90 = 212.4.
		Field toDegrees = RotateAnimation.class.getDeclaredField("mToDegrees");
		toDegrees.setAccessible(true);
		assertEquals(90 + 90 + 2700 / 7500f * 90, toDegrees.getFloat(lightning.getAnimation()), 0.01f);

		waitUntil("the offers", () -> offerTitled(dashboard, "$10 Free Play") != null);
		// Here the indicator is visible, while the single-offer and no-offer players below get
		// INVISIBLE.
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.container_my_offers_indicator).getVisibility());
		((View) offerTitled(dashboard, "$10 Free Play").getParent()).performClick();
		MyOfferDetailsActivity details = nextStarted(MyOfferDetailsActivity.class);
		assertEquals("$10 Free Play", text(details, R.id.activity_default_detail_type_two_textview_header));
		details.findViewById(R.id.activity_my_offer_detail_button_view_code).performClick();
		MyOfferCodeBarActivity code = nextStarted(MyOfferCodeBarActivity.class);
		assertEquals("901000111", text(code, R.id.activity_my_offer_code_bar_textview_code));
	}

	@Test
	public void oneOfferHidesTheIndicatorComingBackKeepsTheScreenAndInfoOpensClubInformation() {
		SessionUserApplication.setToken("tok-bob");
		DashboardActivity dashboard = openDashboard();
		openMenuItem(dashboard, "menu_myrewards");
		waitUntil("the offer", () -> offerTitled(dashboard, "Free Hotel Night") != null);
		assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.container_my_offers_indicator).getVisibility());

		// Leaving for club information and coming back must rebuild the rewards screen with
		// exactly one tier graph under the root layout, not a second copy.
		openMenuItem(dashboard, "menu_clubinformation");
		waitUntil("the club information", () -> "Riverside Rewards".equals(dashboard.getTitle().toString()));
		openMenuItem(dashboard, "menu_myrewards");
		waitUntil("the offer again", () -> offerTitled(dashboard, "Free Hotel Night") != null);
		waitUntil("the tier graph again", () -> texts(dashboard.findViewById(R.id.root_layout), R.id.fragment_graph_textview_name).equals(List.of("Platinum")));

		// The options menu's info button opens club information in its own activity instead of in
		// the dashboard.
		shadowOf(dashboard).clickMenuItem(R.id.menu_info_button_info);
		ClubInformationSupportActivity info = nextStarted(ClubInformationSupportActivity.class);
		waitUntil("the club information", () -> "Riverside Rewards".equals(info.getTitle().toString()));
		WebView description = info.findViewById(R.id.activity_default_detail_type_one_webview_description);
		assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Reach Gold"));
	}

	@Test
	public void newMemberWithoutSessionsOrOffersStillSeesTheTierGraph() {
		SessionUserApplication.setToken("tok-carol");
		DashboardActivity dashboard = openDashboard();
		openMenuItem(dashboard, "menu_myrewards");

		waitUntil("the tier graph", () -> dashboard.findViewById(R.id.fragment_graph_textview_name) != null);
		assertEquals("Silver", text(dashboard, R.id.fragment_graph_textview_name));
		// With no sessions the graph's first line still exists and is empty.
		assertEquals(0, ((LineGraph) dashboard.findViewById(R.id.container_points_earned_by_session_linegraph)).getLine(0).getPoints().size());
		waitUntil("the empty offers", () -> dashboard.findViewById(R.id.container_my_offers_indicator).getVisibility() == View.INVISIBLE);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null while no offer title matches, so callers poll on it.
	 */
	private static TextView offerTitled(Activity activity, String title) {
		View pager = activity.findViewById(R.id.container_my_offers_viewpager);
		for (TextView offer : views(pager, R.id.item_my_offer_textview_title)) {
			if (title.equals(offer.getText().toString())) {
				return offer;
			}
		}
		return null;
	}

	private static List<String> texts(View view, int id) {
		List<String> out = new ArrayList<>();
		views(view, id).forEach(v -> out.add(v.getText().toString()));
		return out;
	}

	/** The text views with the id under the view, in layout order. */
	private static List<TextView> views(View view, int id) {
		// The search stops at a matching view and does not look below it. A match is cast to
		// TextView, so the id has to belong to text views. A null view gives an empty list.
		List<TextView> out = new ArrayList<>();
		if (view != null && view.getId() == id) {
			out.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) view).getChildAt(i), id));
			}
		}
		return out;
	}
}
