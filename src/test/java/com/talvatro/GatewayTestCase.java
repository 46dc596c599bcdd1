package com.talvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.view.ViewGroup;
import android.widget.ListView;

import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.HomeActivity;
import com.talvatro.application.activity.SplashScreenActivity;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.android.volley.RequestQueue;
import com.talvatro.domain.model.asset.MenuAsset;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;
import com.talvatro.infrastructure.remote.volley.client.AbstractVolleyRestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import roboguice.RoboGuice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gateway.GatewayServer;

/**
 * Runs the app under Robolectric against the gateway stand-in, started once per test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GatewayTestCase {

	protected static GatewayServer gateway;

	/** The screens a test brought up, which it leaves after the test. */
	protected static final List<ActivityController<?>> broughtUp = new ArrayList<ActivityController<?>>();

	@Before
	public void pointAppAtGateway() {
		if (gateway == null) {
			gateway = GatewayServer.start(0);
		}
		gateway.setDown(false);
		AbstractVolleyRestClient.END_POINT_URI = gateway.apiUri();
		SessionUserApplication.logout();
	}

	/**
	 * The dashboard's menu opens shared fragment instances (DashboardActivity.MenuMapper): once the
	 * gateway's replies are in, the screens a test brought up are destroyed after it, as leaving the
	 * app would, so that the next test finds those fragments free.
	 */
	@After
	public void leaveTheApp() {
		waitForReplies();
		for (int i = broughtUp.size() - 1; i >= 0; i--) {
			ActivityController<?> screen = broughtUp.get(i);
			if (!screen.get().isDestroyed()) {
				screen.get().finish();
				screen.pause().stop().destroy();
			}
		}
		broughtUp.clear();
	}

	/** Waits until the app's request queue holds no request that is waiting or in flight. */
	protected static void waitForReplies() {
		RequestQueue queue = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ImageLoaderVolley.class).getRequestQueue();
		waitUntil("the gateway's replies", () -> {
			int[] pending = {0};
			queue.cancelAll(request -> pending[0]++ < 0);
			return pending[0] == 0;
		});
	}

	/** Runs the main looper until the condition holds, while the gateway answers on its threads. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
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

	/** Waits for the next activity the app starts and checks its class. */
	protected static Intent expectStarted(Class<? extends Activity> expected) {
		final Intent[] started = new Intent[1];
		waitUntil(expected.getSimpleName() + " to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertNotNull(started[0].getComponent());
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** Waits for the next activity the app starts, checks its class and brings it up. */
	protected static <T extends Activity> T nextStarted(Class<T> expected) {
		ActivityController<T> screen = Robolectric.buildActivity(expected, expectStarted(expected));
		broughtUp.add(screen);
		return screen.setup().get();
	}

	/** Launches the app as its launcher does and returns the start screen. */
	protected static HomeActivity startApp() {
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		return nextStarted(HomeActivity.class);
	}

	/** From the start screen, "not right now" opens the dashboard; waits for its menu and content. */
	protected static DashboardActivity openDashboard() {
		startApp().findViewById(R.id.activity_home_button_not_right_now).performClick();
		DashboardActivity dashboard = nextStarted(DashboardActivity.class);
		waitUntil("the menu", () -> menuList(dashboard, R.id.fragment_menu_oclistview) != null);
		waitUntil("the dashboard", () -> {
			ViewGroup content = dashboard.findViewById(R.id.fragment_dashboard_framelayout_container);
			return content != null && content.getChildCount() > 0;
		});
		return dashboard;
	}

	/** Taps the menu row with the id, through its parent's sub-menu when it has one, and waits for the screen. */
	protected static void openMenuItem(DashboardActivity dashboard, String id) {
		ListView menu = menuList(dashboard, R.id.fragment_menu_oclistview);
		for (int position = 0; position < menu.getCount(); position++) {
			Object item = menu.getItemAtPosition(position);
			if (!(item instanceof MenuAsset)) {
				continue;
			}
			MenuAsset menuItem = (MenuAsset) item;
			if (id.equals(menuItem.id)) {
				menu.performItemClick(null, position, position);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				return;
			}
			if (menuItem.subMenus != null) {
				for (MenuAsset sub : menuItem.subMenus) {
					if (id.equals(sub.id)) {
						menu.performItemClick(null, position, position);
						shadowOf(Looper.getMainLooper()).idle();
						ListView subMenu = menuList(dashboard, R.id.fragment_sub_menu_oclistview);
						for (int subPosition = 0; subPosition < subMenu.getCount(); subPosition++) {
							if (subMenu.getItemAtPosition(subPosition) == sub) {
								subMenu.performItemClick(null, subPosition, subPosition);
								shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
								return;
							}
						}
					}
				}
			}
		}
		fail("no menu item " + id);
	}

	private static ListView menuList(DashboardActivity dashboard, int listId) {
		ListView list = dashboard.findViewById(listId);
		return list == null || list.getAdapter() == null || list.getAdapter().isEmpty() ? null : list;
	}
}
