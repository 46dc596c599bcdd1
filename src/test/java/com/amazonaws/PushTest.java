/*
 * Robolectric tests of push messaging. The first checks that the app registers the device once,
 * keeps the id in shared preferences and the session, and sends it with the My messages request.
 * The second checks that a received push message becomes a notification that opens the splash
 * screen. Request bodies are caught by a listener on the app's one request queue.
 */
package com.amazonaws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.SharePreferences;
import com.talvatro.application.activity.SplashScreenActivity;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

public class PushTest extends GatewayTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startRegistersTheDeviceOnceAndMyMessagesSendsTheStoredId() throws Exception {
		// Listening starts before waiting, so the registration request is counted when it
		// finishes.
		List<String> sent = recordBodiesSentTo("/player/RegisterPlayerDevice", "/player/messages");
		SharePreferences prefs = new SharePreferences(app);
		waitUntil("the registration", () -> sent.size() == 1);

		String id = prefs.getString(AmazonSNS.KEY_AMAZON_SNS_REGISTRATION_ID);
		// The stored id has the form project number, a colon, then the rest.
		assertTrue(id, id.startsWith(app.getString(R.string.project_number) + ":"));
		assertEquals(id, SessionUserApplication.getGCMToken());
		assertEquals(id, new JSONObject(sent.get(0)).getString("DeviceToken"));
		// The fake gateway must also have recorded the same id.
		assertTrue(gateway.registeredDevices().contains(id));

		// The next start reuses the stored id and registers nothing.
		prefs.putString(AmazonSNS.KEY_AMAZON_SNS_REGISTRATION_ID, "stored-id");
		// Running onCreate again simulates a new start that reads the stored id.
		app.onCreate();
		assertEquals("stored-id", SessionUserApplication.getGCMToken());

		SessionUserApplication.setToken("tok-alice");
		openMenuItem(openDashboard(), "menu_mymessages");
		// With no second registration, the second recorded body is the messages request.
		waitUntil("the messages request", () -> sent.size() == 2);
		assertEquals("stored-id", new JSONObject(sent.get(1)).getString("DeviceToken"));
	}

	@Test
	public void pushMessageShowsANotificationThatOpensTheApp() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A message with an empty "default" extra and one without it must post nothing; idling the
		// main looper runs the receiver first.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("default", ""));
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("other", "x"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(manager).size());

		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("default", "Double points tonight"));
		shadowOf(Looper.getMainLooper()).idle();

		// The notification is looked up under the id R.string.notification_number.
		Notification notification = shadowOf(manager).getNotification(R.string.notification_number);
		assertEquals(R.drawable.ic_stat_notify, notification.icon);
		assertEquals(R.layout.container_push_notification, notification.contentView.getLayoutId());
		View content = notification.contentView.apply(app, new FrameLayout(app));
		assertEquals("Double points tonight", ((TextView) content.findViewById(R.id.container_push_notification_textview_subtitle)).getText().toString());
		// Tapping the notification starts SplashScreenActivity.
		assertEquals(SplashScreenActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** Bodies of the app's requests to the paths, in the order they finish. */
	private List<String> recordBodiesSentTo(String... paths) {
		List<String> bodies = new ArrayList<>();
		// The queue is the one the REST clients use, taken from the app's injector, so every app
		// request passes this listener when it finishes.
		RoboGuice.getInjector(app).getInstance(ImageLoaderVolley.class).getRequestQueue()
				.addRequestFinishedListener((RequestQueue.RequestFinishedListener<Object>) request -> {
					for (String path : paths) {
						if (request.getUrl().endsWith(path)) {
							bodies.add(body(request));
						}
					}
				});
		return bodies;
	}

	private static String body(Request<?> request) {
		try {
			return new String(request.getBody(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// An AuthFailureError from getBody fails the test.
			throw new AssertionError(e);
		}
	}
}
