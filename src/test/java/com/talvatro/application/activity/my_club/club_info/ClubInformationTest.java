/*
 * Opens the club information menu entry as a signed-in player. It checks that the dashboard shows
 * the club's description in its web view and hides the header text view.
 */
package com.talvatro.application.activity.my_club.club_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.GatewayTestCase;

import org.junit.Test;

public class ClubInformationTest extends GatewayTestCase {

	@Test
	public void menuShowsTheClubInformation() {
		SessionUserApplication.setToken("tok-alice");
		DashboardActivity dashboard = openDashboard();
		openMenuItem(dashboard, "menu_clubinformation");

		// The club's name only becomes the dashboard title once the screen has loaded. Waiting for
		// it keeps the web view and header checks below from running too early.
		waitUntil("the club information", () -> "Riverside Rewards".equals(dashboard.getTitle().toString()));
		WebView description = dashboard.findViewById(R.id.activity_default_detail_type_one_webview_description);
		assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Reach Gold at 2,500 points"));
		assertEquals(View.GONE, dashboard.findViewById(R.id.activity_default_detail_type_one_textview_header).getVisibility());
	}
}
