/*
 * Robolectric tests of choosing a casino property, both from the dashboard's Switch Property menu
 * item and from the Our Properties screen. Each test fixes a simulated GPS position so that
 * LAKESIDE is listed first. It then taps that row once while the gateway is down, expecting an
 * error dialog, and once normally. Finally it checks that either a new DashboardActivity starts
 * with the property's colour and name or the session stores the property's code. Threads left
 * behind by a screen are waited out by their class-name prefix, and the @After hook clears the
 * session's property.
 */
package com.talvatro.application.activity.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.obtaza.widgets.list.OCListView;
import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.domain.model.property.dashboard.PropertyItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SwitchPropertyTest extends GatewayTestCase {

	/**
	 * Runs after every test and sets the session's property back to null, so a LAKESIDE choice
	 * made here cannot carry into the next test's dashboard.
	 */
	@After
	public void backToTheDefaultProperty() {
		SessionUserApplication.setCorpProp(null);
	}

	@Test
	public void choosingAPropertyReloadsTheLookForIt() {
		// The permission and the location must be in place before the dashboard opens, so that the
		// list can be ordered by distance when it loads.
		standNearLakeside();
		DashboardActivity dashboard = openDashboard();
		assertEquals(Color.parseColor("#1A237E"), menuBackground(dashboard));
		openMenuItem(dashboard, SwitchPropertyFragment.TAG);
		waitUntil("the properties", () -> propertyCount(dashboard, R.id.fragment_switch_property_lockable_listview) == 2);
		// Back on the dashboard, the list's waiting thread ends with its view.
		dashboard.onBackPressed();
		// Waits until no thread declared inside SwitchPropertyFragment is alive, so the second
		// visit cannot be fed by a thread left over from the first.
		waitForTheThreadsOf(SwitchPropertyFragment.class);

		// Reopening the menu item checks that the fragment loads its list again after the back
		// press.
		openMenuItem(dashboard, SwitchPropertyFragment.TAG);
		ListView properties = dashboard.findViewById(R.id.fragment_switch_property_lockable_listview);
		waitUntil("the properties", () -> properties.getAdapter() != null && properties.getAdapter().getCount() == 2);

		PropertyItem nearest = (PropertyItem) properties.getItemAtPosition(0);
		assertEquals("LAKESIDE", nearest.corpProp);
		// The distance text is passed as the failure message, so a failure prints it. Only the "
		// mi" suffix is checked, not the number.
		assertTrue(nearest.distance, nearest.distance.endsWith(" mi"));
		// The failed tap comes first, so the test also shows that the same row can still be chosen
		// after the error dialog.
		tapWhileTheGatewayIsDown(properties);
		properties.performItemClick(null, 0, 0);

		// Choosing a property starts a new DashboardActivity and finishes the old one rather than
		// changing it in place.
		DashboardActivity lakeside = nextStarted(DashboardActivity.class);
		assertTrue(dashboard.isFinishing());
		OCListView menu = lakeside.findViewById(R.id.fragment_menu_oclistview);
		// Waits for a non-empty menu before its header and background are read.
		waitUntil("the menu", () -> menu.getAdapter() != null && !menu.getAdapter().isEmpty());
		assertEquals(Color.parseColor("#00838F"), menuBackground(lakeside));
		// The header shows the property's display name, while the list item carries its code,
		// LAKESIDE.
		assertEquals("Lakeside Resort", ((TextView) menu.findViewInHeaderById(R.id.container_menu_header_textview_title)).getText().toString());
	}

	@Test
	public void ourPropertiesListsTheNearestFirstAndOpensTheChosenOne() {
		startApp();
		standNearLakeside();
		// Nothing in the app starts this screen; it is launched directly.
		OurPropertiesActivity ourProperties = Robolectric.buildActivity(OurPropertiesActivity.class).setup().get();
		ListView properties = ourProperties.findViewById(R.id.fragment_our_properties_lockable_listview);
		waitUntil("the properties", () -> properties.getAdapter() != null && properties.getAdapter().getCount() == 2);

		// The heading text names the properties the gateway serves.
		assertEquals("Riverside and Lakeside Casinos", ((TextView) ourProperties.findViewById(R.id.activity_our_properties_textview)).getText().toString());
		assertEquals("LAKESIDE", ((PropertyItem) properties.getItemAtPosition(0)).corpProp);
		tapWhileTheGatewayIsDown(properties);
		properties.performItemClick(null, 0, 0);
		nextStarted(DashboardActivity.class);
		// On this route the choice is checked through the session's stored property code, not
		// through the new dashboard's look.
		assertEquals("LAKESIDE", SessionUserApplication.getCorpProp());
		assertTrue(ourProperties.isFinishing());
		// Waits at the end so that none of this screen's threads is still running when the next
		// test starts.
		waitForTheThreadsOf(OurPropertiesActivity.class);
	}

	@Test
	public void ourPropertiesOnceTheLocationWasRefusedListsThemWithoutIt() {
		startApp();
		// Marks fine location as refused before (a rationale should be shown) and grants nothing.
		// The screen must still list both properties.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
		ActivityController<OurPropertiesActivity> ourProperties = Robolectric.buildActivity(OurPropertiesActivity.class);
		// The controller is added to broughtUp before setup runs, so it is recorded even if setup
		// throws.
		broughtUp.add(ourProperties);
		ourProperties.setup();
		waitUntil("the properties", () -> propertyCount(ourProperties.get(), R.id.fragment_our_properties_lockable_listview) == 2);
	}

	/** With the gateway down, a tap tells why nothing opens, and a later tap can go on. */
	private static void tapWhileTheGatewayIsDown(ListView properties) {
		gateway.setDown(true);
		properties.performItemClick(null, 0, 0);
		waitUntil("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Reads the title of the newest dialog, which must be the service error rather than any
		// other message.
		assertEquals("Service unavailable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Restored before returning, so the caller's next tap reaches a working gateway.
		gateway.setDown(false);
	}

	private static int propertyCount(Activity screen, int listId) {
		ListView properties = screen.findViewById(listId);
		// Returns 0 instead of failing while the view is not yet inflated or has no adapter, so
		// the method can be polled. For example, before the fragment attaches, findViewById gives
		// null and the count is 0.
		return properties == null || properties.getAdapter() == null ? 0 : properties.getAdapter().getCount();
	}

	/** Waits until no thread that the screen started is left, waiting or running. */
	private static void waitForTheThreadsOf(Class<?> screen) {
		// Anonymous and nested classes get binary names of the form Outer$1, so the prefix "<full
		// class name>$" matches only thread subclasses declared inside that screen. A plain
		// java.lang.Thread running a Runnable does not match.
		waitUntil(screen.getSimpleName() + "'s threads to end", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> thread.getClass().getName().startsWith(screen.getName() + "$")));
	}

	private static void standNearLakeside() {
		// Grants the permission on the application's shadow, so the app's permission check passes
		// without a prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.1);
		here.setLongitude(-120.0);
		// Turns the GPS provider on before the fix is pushed, so the provider counts as enabled
		// when the app asks.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).simulateLocation(here);
	}

	private static int menuBackground(DashboardActivity dashboard) {
		// Casts on the assumption that the menu container's background is a plain ColorDrawable.
		// getColor gives an ARGB int, which matches Color.parseColor of a "#RRGGBB" string with
		// full alpha.
		return ((ColorDrawable) dashboard.findViewById(R.id.fragment_menu_container).getBackground()).getColor();
	}
}
