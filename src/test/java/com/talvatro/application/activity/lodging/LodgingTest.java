/*
 * Tests a hotel's details screen from start to finish. It picks a row from the lodging list and
 * waits for the chosen hotel's name to load. It then checks the share text, the phone call that
 * has to be permitted first, and the booking page opened in a web view. Each check reads the
 * intent or activity that the click just before it left queued, so the clicks have to run in this
 * order.
 */
package com.talvatro.application.activity.lodging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvatro.R;
import com.talvatro.application.activity.MenuScreenTestCase;
import com.talvatro.application.activity.lodging.details.LodgingDetailsActivity;
import com.talvatro.application.activity.lodging.details.LodgingMenuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class LodgingTest extends MenuScreenTestCase {

	@Test
	public void hotelDetailsShareCallOncePermittedAndOpenTheBookingPage() {
		// Row index 1 is the second hotel. The details activity it starts is the next one taken
		// from the queue of started activities.
		tapRow(openList("menu_lodging", R.id.fragment_lodging_listview, 2), 1);
		LodgingDetailsActivity details = nextStarted(LodgingDetailsActivity.class);
		TextView name = details.findViewById(R.id.activity_lodging_detail_header_textview_name);
		waitUntil("the hotel", () -> name.getText().toString().equals("Garden Suites"));

		details.findViewById(R.id.activity_lodging_detail_button_share).performClick();
		assertEquals("Stay at the Garden Suites", nextShare().getStringExtra(Intent.EXTRA_TEXT));

		details.findViewById(R.id.activity_lodging_detail_button_two).performClick();
		// The call button first asks for CALL_PHONE. The test grants it on the application shadow
		// and then feeds the granted result back by hand, and only then is ACTION_CALL expected.
		ShadowActivity.PermissionsRequest asked = shadowOf(details).getLastRequestedPermission();
		assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		details.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals("tel:+1 702 555 0602", nextIntent(Intent.ACTION_CALL).getDataString());

		details.findViewById(R.id.activity_lodging_detail_button_one).performClick();
		WebView page = nextStarted(LodgingMenuActivity.class).findViewById(R.id.activity_lodging_details_menu_webview);
		// The expected URL is the gateway's API root with /api swapped for the image path, so the
		// check holds wherever the gateway runs.
		assertEquals(gateway.apiUri().replace("/api", "/images/green.png"), shadowOf(page).getLastLoadedUrl());
	}
}
