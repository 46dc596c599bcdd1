/*
 * Exercises the menu's custom pages and custom stacks: each menu id must show its own content,
 * links in a page's HTML open outside the app, and stack rows open a details screen whose share
 * and page buttons follow what the gateway sent. openStackItem ties these steps together by
 * tapping a row, bringing up the details activity it starts and waiting for that activity's title.
 */
package com.talvatro.application.activity.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatro.R;
import com.talvatro.application.activity.MenuScreenTestCase;
import com.talvatro.application.activity.custom.details.CustomStackDetailsActivity;
import com.talvatro.application.activity.custom.details.CustomStackDetailsMenuActivity;
import com.talvatro.application.activity.dashboard.DashboardActivity;

import org.junit.Test;

public class CustomTest extends MenuScreenTestCase {

	/**
	 * Waits for the header's text and not just its view, so the page checked belongs to the menu
	 * id just opened and not to one opened earlier.
	 */
	private static DashboardActivity openPage(String menuId, String header) {
		DashboardActivity dashboard = openScreen(menuId);
		waitUntil(header, () -> dashboard.findViewById(R.id.activity_custom_detail_header_textview_name) != null
				&& ((TextView) dashboard.findViewById(R.id.activity_custom_detail_header_textview_name)).getText().toString().equals(header));
		return dashboard;
	}

	private static CustomStackDetailsActivity openStackItem(String menuId, int row, String title) {
		// Both stacks are expected to list two rows below any header views; openList waits until
		// exactly that many show.
		return openStackItem(openList(menuId, R.id.fragment_custom_listview, 2), row, title);
	}

	private static CustomStackDetailsActivity openStackItem(ListView stack, int row, String title) {
		tapRow(stack, row);
		CustomStackDetailsActivity details = nextStarted(CustomStackDetailsActivity.class);
		waitUntil(title, () -> details.getTitle().toString().equals(title));
		return details;
	}

	@Test
	public void eachCustomPageShowsItsOwnContentAndOpensLinksOutside() {
		// Opening the golf page first means the spa checks below show that each id gets its own
		// content, not the first one loaded.
		openPage("menu_customdetail_2", "River Bend Golf");
		WebView html = openPage("menu_customdetail_1", "Riverside Spa").findViewById(R.id.activity_custom_detail_webview_description);
		assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("Massages, sauna and pool"));

		// The WebView's client is called directly, as a tapped link would call it; the app must
		// start a view intent carrying the new-task flag.
		shadowOf(html).getWebViewClient().shouldOverrideUrlLoading(html, "https://spa.example.com/book");
		Intent link = nextIntent(Intent.ACTION_VIEW);
		assertEquals("https://spa.example.com/book", link.getDataString());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void eachStackOpensItsOwnItemsWhichShareAndOpenTheirPage() {
		CustomStackDetailsActivity details = openStackItem("menu_customstack_1", 1, "Jewelry Boutique");
		assertEquals(View.GONE, details.findViewById(R.id.activity_custom_detail_button_one).getVisibility());
		details.findViewById(R.id.activity_custom_detail_button_share).performClick();
		Intent share = nextShare();
		assertEquals("Jewelry Boutique", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Riverside Jewelry Boutique", share.getStringExtra(Intent.EXTRA_TEXT));

		ListView stack = openList("menu_customstack_2", R.id.fragment_custom_listview, 2);
		// The Arcade's button has a title but no page, so it stays hidden.
		assertEquals(View.GONE, openStackItem(stack, 1, "Arcade").findViewById(R.id.activity_custom_detail_button_one).getVisibility());
		details = openStackItem(stack, 0, "Showroom");
		details.findViewById(R.id.activity_custom_detail_button_one).performClick();
		WebView page = nextStarted(CustomStackDetailsMenuActivity.class).findViewById(R.id.activity_lodging_details_menu_webview);
		// The page URL is the gateway's API address with /api swapped for the image path, so it
		// follows whatever port the gateway was given.
		assertEquals(gateway.apiUri().replace("/api", "/images/red.png"), shadowOf(page).getLastLoadedUrl());
	}
}
