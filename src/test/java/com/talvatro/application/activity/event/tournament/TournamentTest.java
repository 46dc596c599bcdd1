/*
 * Tests alice's Tournaments screen. Active and upcoming tournaments appear in two view pagers, and
 * tapping the active page opens TournamentDetailsActivity with its leaderboard, prizes and share
 * text. A second test goes to Events and back, and checks that the upcoming pager fills again.
 * shownPager waits until a pager has child pages before returning it.
 */
package com.talvatro.application.activity.event.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatro.application.activity.event.EventTestCase;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.activity.event.tournament.details.TournamentDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TournamentTest extends EventTestCase {

	@Test
	public void tournamentsShowActiveAndUpcomingAndATappedOneShowsItsStandingsPrizesAndShare() {
		SessionUserApplication.setToken("tok-alice");
		DashboardActivity dashboard = openDashboard();
		openMenuItem(dashboard, "menu_tournaments");
		ViewPager active = shownPager(dashboard, R.id.fragment_tournament_active_viewpager);
		// Adapter counts give the number of tournaments: one active, two upcoming.
		assertEquals(1, active.getAdapter().getCount());
		assertEquals(2, ((ViewPager) dashboard.findViewById(R.id.fragment_tournament_upcoming_viewpager)).getAdapter().getCount());
		// The indicator is invisible for the single active page and visible for the two upcoming
		// ones.
		assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.fragment_tournament_active_indicator).getVisibility());
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.fragment_tournament_upcoming_indicator).getVisibility());

		// The pager's first child is the page of the one active tournament.
		active.getChildAt(0).performClick();
		TournamentDetailsActivity details = nextStarted(TournamentDetailsActivity.class);
		assertEquals("Slot Spin Showdown", ((TextView) details.findViewById(R.id.activity_event_detail_abstract_header_textview_title)).getText().toString());

		// Standings come sorted by points under a header row; the signed-in player's row stands out.
		ListView leaderboard = details.findViewById(R.id.activity_tournament_detail_listview_leaderboard);
		// The leaderboard starts hidden and its button shows it.
		assertEquals(View.GONE, leaderboard.getVisibility());
		details.findViewById(R.id.activity_tournament_detail_button_leaderboard).performClick();
		assertEquals(View.VISIBLE, leaderboard.getVisibility());
		// Four rows are the header at position 0 plus three standings, so position 1 is the top
		// player.
		assertEquals(4, leaderboard.getCount());
		// A null convertView makes the adapter build a fresh row for the position.
		View first = leaderboard.getAdapter().getView(1, null, leaderboard);
		assertEquals("Bob C", text(first, R.id.item_leaderboard_textview_name));
		assertEquals("2210", text(first, R.id.item_leaderboard_textview_points));
		assertFalse(first.isActivated());
		View alice = leaderboard.getAdapter().getView(2, null, leaderboard);
		assertEquals("2", text(alice, R.id.item_leaderboard_textview_position));
		// Alice, at position 2 and ranked 2, is the one activated row. Bob's row above hers is not
		// activated.
		assertTrue(alice.isActivated());

		ListView prizes = details.findViewById(R.id.activity_tournament_detail_listview_prizes);
		details.findViewById(R.id.activity_tournament_detail_button_prizes).performClick();
		assertEquals(View.VISIBLE, prizes.getVisibility());
		// The third prize row.
		View third = prizes.getAdapter().getView(2, null, prizes);
		assertEquals("Free Play", text(third, R.id.item_prize_textview_award_type));
		assertEquals("1000", text(third, R.id.item_prize_textview_award));

		// The share text is the gateway's for this tournament.
		details.findViewById(R.id.activity_tournament_detail_button_share).performClick();
		// A one-element array lets the lambda keep the intent. getNextStartedActivity removes it
		// from Robolectric's queue, so the first non-null result must be stored.
		Intent[] chooser = new Intent[1];
		waitUntil("the share sheet", () -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		Intent shared = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Join me at the Slot Spin Showdown", shared.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the start of the text is checked.
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("I'm playing the Slot Spin Showdown ($5,000 prize pool)"));
	}

	@Test
	public void tournamentsOpenedAgainShowTheirPagesAgain() {
		SessionUserApplication.setToken("tok-alice");
		DashboardActivity dashboard = openDashboard();
		openMenuItem(dashboard, "menu_tournaments");
		// The first visit must show upcoming pages before the test leaves for Events.
		shownPager(dashboard, R.id.fragment_tournament_upcoming_viewpager);
		openMenuItem(dashboard, "menu_events");
		eventList(dashboard);

		openMenuItem(dashboard, "menu_tournaments");

		// After coming back, the upcoming pager must hold its two pages again rather than stay
		// empty.
		assertEquals(2, shownPager(dashboard, R.id.fragment_tournament_upcoming_viewpager).getChildCount());
	}

	/** The pager of the open Tournaments screen, once it shows pages. */
	private static ViewPager shownPager(DashboardActivity dashboard, int id) {
		waitUntil("the tournament pages", () -> {
			ViewPager pager = dashboard.findViewById(id);
			return pager != null && pager.getChildCount() > 0;
		});
		return dashboard.findViewById(id);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
