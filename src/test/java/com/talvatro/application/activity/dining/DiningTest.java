/*
 * Tests the Dining screen through MenuScreenTestCase helpers. The restaurant list has two rows,
 * and a restaurant's details can place a call and open its menu page. The Specials header button
 * lists specials whose details share their name and text. tapFirstRow taps row 0 and waits until
 * the detail header shows the expected name.
 */
package com.talvatro.application.activity.dining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatro.R;
import com.talvatro.application.activity.MenuScreenTestCase;
import com.talvatro.application.activity.dining.details.DiningDetailsActivity;
import com.talvatro.application.activity.dining.details.DiningMenuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DiningTest extends MenuScreenTestCase {

	private static DiningDetailsActivity tapFirstRow(ListView list, String name) {
		tapRow(list, 0);
		DiningDetailsActivity details = nextStarted(DiningDetailsActivity.class);
		TextView shown = details.findViewById(R.id.activity_dining_detail_header_textview_name);
		// Details fill in after the screen starts, so the test waits for the header to read the
		// expected name before any button is used.
		waitUntil(name, () -> shown.getText().toString().equals(name));
		return details;
	}

	@Test
	public void restaurantDetailsCallAndOpenTheMenu() {
		DiningDetailsActivity details = tapFirstRow(openList("menu_dining", R.id.fragment_dining_listview, 2), "Riverside Steakhouse");
		assertEquals(View.GONE, details.findViewById(R.id.activity_dining_detail_button_share).getVisibility());

		details.findViewById(R.id.activity_dining_detail_button_two).performClick();
		// The call button's intent carries the restaurant's phone number as a tel: URI.
		assertEquals("tel:+1 702 555 0201", nextIntent(Intent.ACTION_CALL).getDataString());

		details.findViewById(R.id.activity_dining_detail_button_one).performClick();
		WebView menu = nextStarted(DiningMenuActivity.class).findViewById(R.id.activity_dining_details_menu_webview);
		// The expected address is the test gateway's API URI with "/api" replaced by the image
		// path, so the menu page comes from the same gateway.
		assertEquals(gateway.apiUri().replace("/api", "/images/red.png"), shadowOf(menu).getLastLoadedUrl());
	}

	@Test
	public void specialsButtonListsTheSpecialsWhoseDetailsShare() {
		ListView list = openList("menu_dining", R.id.fragment_dining_listview, 2);
		list.findViewById(R.id.container_header_two_buttons_button_two).performClick();
		// The list's header view holds the two buttons, so it is subtracted to leave the one
		// special.
		assertEquals(1, list.getCount() - list.getHeaderViewsCount());

		// Share waits for the details: tapped while they cannot come, it does nothing.
		gateway.setDown(true);
		tapRow(list, 0);
		nextStarted(DiningDetailsActivity.class).findViewById(R.id.activity_dining_detail_button_share).performClick();
		// Lets the failed request finish before checking that nothing was started.
		waitForReplies();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Restored so the next tap on row 0 can load the details normally.
		gateway.setDown(false);

		DiningDetailsActivity details = tapFirstRow(list, "Sunday Brunch Buffet");
		assertEquals(View.GONE, details.findViewById(R.id.activity_dining_detail_button_one).getVisibility());
		details.findViewById(R.id.activity_dining_detail_button_share).performClick();
		Intent share = nextShare();
		assertEquals("Sunday Brunch Buffet", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Sunday brunch at Riverside Casino", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
