/*
 * Drives the geofence flow against the gateway. Starting the app starts LocalGimbalService; while
 * it is alive, place arrivals and departures delivered through the place connector update the
 * stored status in SharePreferences and are posted to the gateway. A service already listed as
 * running is not started again, and boot and shutdown broadcasts start and stop the service. The
 * posted helper polls the gateway's recorded geofence events until one matches a place and an
 * event type.
 */
package com.talvatro.application.gimbal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorrizo.usercontext.ContextPlaceConnectorFactory;
import com.dorrizo.usercontext.protocol.PlaceEvent;
import com.google.gson.JsonObject;
import com.talvatro.GatewayTestCase;
import com.talvatro.application.SharePreferences;
import com.talvatro.domain.model.rapidreserve.LocationStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GeofenceTest extends GatewayTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startScreenStartsTheServiceWhichRecordsAndPostsPlaceEvents() {
		startApp();
		// getNextStartedService removes the intent it returns, so a later call sees only services
		// started after this one.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LocalGimbalService.class.getName(), started.getComponent().getClassName());
		// Robolectric records startService calls but runs no service, so the test builds the
		// service from the app's own intent and calls onCreate, then onStartCommand with flags 0
		// and startId 1.
		ServiceController<LocalGimbalService> service = Robolectric.buildService(LocalGimbalService.class, started).create().startCommand(0, 1);
		SharePreferences prefs = new SharePreferences(app);
		// posted() matches events by placeId, and the gateway is shared across tests, so a
		// nanoTime id keeps events from other runs from matching.
		long placeId = System.nanoTime();
		long time = System.currentTimeMillis();
		try {
			// An "AT" event should store AtLocation and post eventType 1, with timeOfEvent
			// formatted as "yyyy/MM/dd HH:mm:ss" in the default time zone.
			ContextPlaceConnectorFactory.get(app).deliverPlaceEvent(new PlaceEvent(placeId, time, "AT"));
			assertEquals(LocationStatus.AtLocation, prefs.locationOfGeofence(String.valueOf(placeId)));
			// The helper polls rather than reading once, so a post that arrives later is still
			// found.
			JsonObject arrival = posted(placeId, 1);
			assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(time)), arrival.get("timeOfEvent").getAsString());

			// "LEFT" should store NotAtLocation and post eventType 2.
			ContextPlaceConnectorFactory.get(app).deliverPlaceEvent(new PlaceEvent(placeId, time, "LEFT"));
			assertEquals(LocationStatus.NotAtLocation, prefs.locationOfGeofence(String.valueOf(placeId)));
			posted(placeId, 2);
		} finally {
			// Destroying in finally ends the service even when an assertion above fails.
			service.destroy();
		}
		// After destroy, the same "AT" event must leave the status at NotAtLocation, which shows
		// the destroyed service no longer handles place events.
		ContextPlaceConnectorFactory.get(app).deliverPlaceEvent(new PlaceEvent(placeId, time, "AT"));
		assertEquals(LocationStatus.NotAtLocation, prefs.locationOfGeofence(String.valueOf(placeId)));
	}

	@Test
	public void aRunningServiceIsNotStartedAgain() {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, LocalGimbalService.class);
		// Listing LocalGimbalService as running in the shadow ActivityManager makes the app's
		// running-service check see it, so startApp should start nothing.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));

		startApp();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void bootStartsTheServiceAndShutdownStopsIt() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Robolectric delivers broadcasts through the main looper, so it must be idled before the
		// receiver's startService or stopService call is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LocalGimbalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		app.sendBroadcast(new Intent("android.intent.action.ACTION_SHUTDOWN"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LocalGimbalService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	private static JsonObject posted(long placeId, int eventType) {
		// A captured local must be effectively final, so the lambda hands the first matching event
		// out through this one-slot array.
		JsonObject[] found = new JsonObject[1];
		waitUntil("geofence event " + eventType, () -> {
			for (JsonObject event : gateway.geofenceEvents()) {
				if (event.get("placeId").getAsLong() == placeId && event.get("eventType").getAsInt() == eventType) {
					found[0] = event;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}
}
