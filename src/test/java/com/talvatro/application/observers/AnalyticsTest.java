/*
 * Checks that opening the landing, dashboard and slots screens both posts their metadata ids to
 * the gateway's analytics endpoint and sends screen-view hits, named after HomeActivity,
 * DashboardActivity and SlotGameFragment, through the app tracker.
 */
package com.talvatro.application.observers;

import static org.junit.Assert.assertTrue;

import com.talvatro.GatewayTestCase;
import com.talvatro.application.MainApplication;
import com.talvatro.application.activity.HomeActivity;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.activity.game.slot.SlotGameFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AnalyticsTest extends GatewayTestCase {

	@Test
	public void screensArePostedAndReportedAsScreenViews() {
		// The counts are taken before navigating because the shared gateway keeps posts from
		// earlier tests. Each count must then grow by at least one.
		int landing = count("Landing"), dashboards = count("Dashboard"), slots = count("Slots");

		openMenuItem(openDashboard(), "menu_slots");

		waitUntil("the analytics posts", () -> count("Landing") > landing && count("Dashboard") > dashboards && count("Slots") > slots);
		List<String> screens = new ArrayList<>();
		// containsAll ignores order and extra screens. If it fails, the message lists every
		// screenName that was sent.
		for (Map<String, String> hit : ((MainApplication) RuntimeEnvironment.getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER).getSentHits()) {
			screens.add(hit.get("screenName"));
		}
		assertTrue(screens.toString(), screens.containsAll(List.of(HomeActivity.class.getName(), DashboardActivity.class.getName(), SlotGameFragment.class.getName())));
	}

	/**
	 * Collections.frequency counts exact equal entries, so only posts whose id is exactly
	 * metadataId are counted.
	 */
	private static int count(String metadataId) {
		return Collections.frequency(gateway.analyticsPosts(), metadataId);
	}
}
