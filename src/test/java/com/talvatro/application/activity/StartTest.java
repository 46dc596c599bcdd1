package com.talvatro.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.talvatro.GatewayTestCase;
import com.talvatro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends GatewayTestCase {

	@Test
	public void launchLoadsTheGlobalAssetAndOpensTheStartScreen() {
		Robolectric.buildActivity(SplashScreenActivity.class).setup();

		HomeActivity home = nextStarted(HomeActivity.class);

		TextView title = home.findViewById(R.id.activity_home_textview_earn_more);
		assertEquals("Welcome to Riverside", title.getText().toString());
	}

	@Test
	public void gatewayDownShowsTheErrorScreenAndTryAgainRecovers() {
		gateway.setDown(true);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		waitUntil("the loading error", () -> splash.findViewById(R.id.container_application_loading_error_button_try_again) != null);

		gateway.setDown(false);
		View tryAgain = splash.findViewById(R.id.container_application_loading_error_button_try_again);
		tryAgain.performClick();

		assertNotNull(nextStarted(HomeActivity.class));
	}
}
