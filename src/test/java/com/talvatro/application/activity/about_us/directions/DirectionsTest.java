/*
 * Checks that tapping the directions image starts a view intent with a geo URI at the pinned
 * coordinates, and that a toast appears when no activity can take that intent.
 */
package com.talvatro.application.activity.about_us.directions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talvatro.R;
import com.talvatro.application.activity.MenuScreenTestCase;
import com.talvatro.application.activity.dashboard.DashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DirectionsTest extends MenuScreenTestCase {

	@Test
	public void imageTapOpensTheMapAtThePinOrSaysThereIsNoMapApp() {
		DashboardActivity dashboard = openScreen("menu_directions");
		// The click listener is checked as well as the view, so the tap below is not made on an
		// image that cannot respond yet.
		waitUntil("the directions", () -> dashboard.findViewById(R.id.activity_default_detail_type_one_imageview_header) != null
				&& dashboard.findViewById(R.id.activity_default_detail_type_one_imageview_header).hasOnClickListeners());
		View image = dashboard.findViewById(R.id.activity_default_detail_type_one_imageview_header);

		image.performClick();
		assertEquals("geo:36.1147,-115.1728?q=36.1147,-115.1728(Riverside Casino)", nextIntent(Intent.ACTION_VIEW).getDataString());

		// With checkActivities on, Robolectric throws for intents that no activity resolves, so
		// the second tap takes the app's toast path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		image.performClick();
		assertEquals("Activity not found", ShadowToast.getTextOfLatestToast());
	}
}
