/*
 * Opens the about-us entry of the dashboard's menu and checks that the header becomes the
 * activity's title, the header text view stays hidden, the description is loaded as HTML and the
 * header image URL comes from the gateway.
 */
package com.talvatro.application.activity.about_us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.talvatro.R;
import com.talvatro.application.activity.MenuScreenTestCase;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.widget.image.ImageViewVolley;

import org.junit.Test;

public class AboutUsTest extends MenuScreenTestCase {

	@Test
	public void showsTheHeaderAsTitleWithTextAndImage() {
		DashboardActivity dashboard = openScreen("menu_aboutus");
		// The title arrives with the gateway's reply, so the test waits for it before reading the
		// other views.
		waitUntil("the title", () -> dashboard.getTitle().toString().equals("About Riverside Casino"));

		assertEquals(View.GONE, dashboard.findViewById(R.id.activity_default_detail_type_one_textview_header).getVisibility());
		WebView html = dashboard.findViewById(R.id.activity_default_detail_type_one_webview_description);
		assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("1,200 slots"));
		assertTrue(((ImageViewVolley) dashboard.findViewById(R.id.activity_default_detail_type_one_imageview_header)).getImageURL().endsWith("/gold.png"));
	}
}
