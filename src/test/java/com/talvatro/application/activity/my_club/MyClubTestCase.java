package com.talvatro.application.activity.my_club;

import android.app.Activity;
import android.app.Instrumentation;

import com.talvatro.GatewayTestCase;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.dashboard.DashboardActivity;

import org.junit.After;
import org.junit.Before;

/**
 * The dashboard's menu opens shared fragment instances (DashboardActivity.MenuMapper), which a
 * dashboard still alive from an earlier test keeps: destroys such dashboards, as leaving the app
 * would, before and after each test.
 */
public abstract class MyClubTestCase extends GatewayTestCase {

	@Before
	@After
	public void destroyDashboardsHoldingMenuScreens() {
		for (AbstractFragment screen : DashboardActivity.MenuMapper.map.values()) {
			Activity holder = screen.getActivity();
			if (holder != null && !holder.isDestroyed()) {
				holder.finish();
				new Instrumentation().callActivityOnDestroy(holder);
			}
		}
	}
}
