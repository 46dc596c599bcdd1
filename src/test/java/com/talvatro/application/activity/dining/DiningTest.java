package com.talvatro.application.activity.dining;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatro.R;
import com.talvatro.application.activity.MenuScreenTestCase;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.activity.dining.details.DiningDetailsActivity;
import com.talvatro.application.activity.dining.details.DiningMenuActivity;
import com.talvatro.domain.model.property.Dining;

import org.junit.Test;

public class DiningTest extends MenuScreenTestCase {

	private static ListView openDiningList() {
		DashboardActivity dashboard = openScreen("menu_dining");
		ListView list = dashboard.findViewById(R.id.fragment_dining_listview);
		waitUntil("the restaurants", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return list;
	}

	private static DiningDetailsActivity tapRow(ListView list, int row) {
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
		DiningDetailsActivity details = nextStarted(DiningDetailsActivity.class);
		TextView name = details.findViewById(R.id.activity_dining_detail_header_textview_name);
		waitUntil("the dining details", () -> name.getText().length() > 0);
		return details;
	}

	@Test
	public void restaurantDetailsCallAndOpenTheMenu() {
		ListView list = openDiningList();
		assertEquals(2, list.getCount() - list.getHeaderViewsCount());

		DiningDetailsActivity details = tapRow(list, 0);
		assertEquals("Riverside Steakhouse", ((TextView) details.findViewById(R.id.activity_dining_detail_header_textview_name)).getText().toString());
		assertEquals(1, ((android.support.v4.view.ViewPager) details.findViewById(R.id.activity_dining_detail_header_viewpager)).getAdapter().getCount());
		assertEquals(View.GONE, details.findViewById(R.id.activity_dining_detail_button_share).getVisibility());

		details.findViewById(R.id.activity_dining_detail_button_two).performClick();
		assertEquals("tel:+1 702 555 0201", nextIntent(Intent.ACTION_CALL).getData().toString());

		details.findViewById(R.id.activity_dining_detail_button_one).performClick();
		DiningMenuActivity menu = nextStarted(DiningMenuActivity.class);
		WebView page = menu.findViewById(R.id.activity_dining_details_menu_webview);
		assertEquals(gateway.apiUri().replace("/api", "/images/red.png"), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void specialsButtonListsTheSpecialsWhoseDetailsShare() {
		ListView list = openDiningList();

		list.findViewById(R.id.container_header_two_buttons_button_two).performClick();
		assertEquals(1, list.getCount() - list.getHeaderViewsCount());
		assertEquals("Sunday Brunch Buffet", ((Dining.Item) list.getItemAtPosition(list.getHeaderViewsCount())).title);

		DiningDetailsActivity details = tapRow(list, 0);
		assertEquals(View.GONE, details.findViewById(R.id.activity_dining_detail_button_one).getVisibility());
		details.findViewById(R.id.activity_dining_detail_button_share).performClick();
		Intent share = nextShare();
		assertEquals("Sunday Brunch Buffet", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Sunday brunch at Talvatro Riverside", share.getStringExtra(Intent.EXTRA_TEXT));

		list.findViewById(R.id.container_header_two_buttons_button_one).performClick();
		assertEquals(2, list.getCount() - list.getHeaderViewsCount());
	}
}
