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

	private static TextView customPageName(String menuId) {
		DashboardActivity dashboard = openScreen(menuId);
		waitUntil("the custom page", () -> {
			TextView name = dashboard.findViewById(R.id.activity_custom_detail_header_textview_name);
			return name != null && name.getText().length() > 0;
		});
		return dashboard.findViewById(R.id.activity_custom_detail_header_textview_name);
	}

	private static CustomStackDetailsActivity openStackItem(String menuId, int row) {
		DashboardActivity dashboard = openScreen(menuId);
		ListView list = dashboard.findViewById(R.id.fragment_custom_listview);
		waitUntil("the stack", () -> list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() == 2);
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
		CustomStackDetailsActivity details = nextStarted(CustomStackDetailsActivity.class);
		TextView name = details.findViewById(R.id.activity_custom_detail_header_textview_name);
		waitUntil("the stack item", () -> name.getText().length() > 0);
		return details;
	}

	@Test
	public void eachCustomPageShowsItsOwnContentAndOpensLinksOutside() {
		assertEquals("River Bend Golf", customPageName("menu_customdetail_2").getText().toString());

		TextView spa = customPageName("menu_customdetail_1");
		assertEquals("Riverside Spa", spa.getText().toString());
		WebView html = spa.getRootView().findViewById(R.id.activity_custom_detail_webview_description);
		assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("Massages, sauna and pool"));

		shadowOf(html).getWebViewClient().shouldOverrideUrlLoading(html, "https://spa.example.com/book");
		Intent link = nextIntent(Intent.ACTION_VIEW);
		assertEquals("https://spa.example.com/book", link.getDataString());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void firstStackItemSharesItsTextAndHasNoPageButton() {
		CustomStackDetailsActivity details = openStackItem("menu_customstack_1", 1);
		assertEquals("Jewelry Boutique", details.getTitle().toString());
		assertEquals(View.GONE, details.findViewById(R.id.activity_custom_detail_button_one).getVisibility());

		details.findViewById(R.id.activity_custom_detail_button_share).performClick();
		Intent share = nextShare();
		assertEquals("Jewelry Boutique", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Riverside Jewelry Boutique", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void secondStackItemOpensItsPage() {
		CustomStackDetailsActivity details = openStackItem("menu_customstack_2", 0);
		assertEquals("Showroom", details.getTitle().toString());

		details.findViewById(R.id.activity_custom_detail_button_one).performClick();
		CustomStackDetailsMenuActivity page = nextStarted(CustomStackDetailsMenuActivity.class);
		WebView web = page.findViewById(R.id.activity_lodging_details_menu_webview);
		assertEquals(gateway.apiUri().replace("/api", "/images/red.png"), shadowOf(web).getLastLoadedUrl());
	}
}
