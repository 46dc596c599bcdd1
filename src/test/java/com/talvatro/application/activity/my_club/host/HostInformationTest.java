/*
 * Checks both branches of the host information menu entry. A player with an assigned host gets a
 * single-host screen with a description and a phone button that dials. A player without one gets a
 * list of the club's hosts instead. Each branch also posts its own analytics event to the gateway,
 * and that is checked last because it can arrive after the screen is drawn.
 */
package com.talvatro.application.activity.my_club.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.GatewayTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HostInformationTest extends GatewayTestCase {

	@Test
	public void playerWithAHostSeesTheirHostAndCanCallThem() {
		SessionUserApplication.setToken("tok-alice");
		DashboardActivity dashboard = openDashboard();
		openMenuItem(dashboard, "menu_hostinformation");

		// The name view exists only once the single-host screen is attached, so polling for it
		// shows this player was matched to a host.
		waitUntil("my host", () -> dashboard.findViewById(R.id.fragment_my_host_textview_name) != null);
		assertEquals("Maria Lopez", ((TextView) dashboard.findViewById(R.id.fragment_my_host_textview_name)).getText().toString());
		WebView description = dashboard.findViewById(R.id.fragment_my_host_webview_description);
		assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("12 years"));
		TextView phone = dashboard.findViewById(R.id.fragment_my_host_button_phone);
		assertEquals(View.VISIBLE, phone.getVisibility());
		phone.performClick();
		// The phone button uses ACTION_DIAL rather than ACTION_CALL, so unlike the lodging call no
		// permission step comes first.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+1 702 555 0101", dial.getData().toString());
		waitUntil("the HostInfoOn analytics", () -> gateway.analyticsPosts().contains("HostInfoOn"));
	}

	@Test
	public void playerWithoutAHostSeesOurHosts() {
		SessionUserApplication.setToken("tok-carol");
		DashboardActivity dashboard = openDashboard();
		openMenuItem(dashboard, "menu_hostinformation");

		// This token's player has no host, so the list of hosts is shown rather than the
		// single-host screen.
		waitUntil("our hosts", () -> dashboard.findViewById(R.id.fragment_our_host_listview) != null);
		ListView hosts = dashboard.findViewById(R.id.fragment_our_host_listview);
		assertEquals(2, hosts.getAdapter().getCount());
		// The row is built straight from the adapter at position 1, the second of the two hosts,
		// without waiting for layout. These rows are expected to hide their arrow.
		View row = hosts.getAdapter().getView(1, null, hosts);
		assertEquals("Daniel Park", ((TextView) row.findViewById(R.id.item_efault_imagecircle_textview_title)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.item_efault_imagecircle_textview_subtitle)).getText().toString().startsWith("Daniel looks after"));
		assertEquals(View.GONE, row.findViewById(R.id.item_efault_imagecircle_imageview_arrow).getVisibility());
		waitUntil("the HostInfoOff analytics", () -> gateway.analyticsPosts().contains("HostInfoOff"));
	}
}
