package com.talvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talvatro.application.SessionUserApplication;
import com.talvatro.infrastructure.remote.volley.client.AbstractVolleyRestClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import gateway.GatewayServer;

/**
 * Runs the app under Robolectric against the gateway stand-in, started once per test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GatewayTestCase {

	protected static GatewayServer gateway;

	@Before
	public void pointAppAtGateway() {
		if (gateway == null) {
			gateway = GatewayServer.start(0);
		}
		gateway.setDown(false);
		AbstractVolleyRestClient.END_POINT_URI = gateway.apiUri();
		SessionUserApplication.logout();
	}

	/** Runs the main looper until the condition holds, while the gateway answers on its threads. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the next activity the app starts, checks its class and brings it up. */
	protected static <T extends Activity> T nextStarted(Class<T> expected) {
		final Intent[] started = new Intent[1];
		waitUntil(expected.getSimpleName() + " to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertNotNull(started[0].getComponent());
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(expected, started[0]).setup().get();
	}
}
