/*
 * Drives the app from launch through the start screen, checking what the splash screen loads, how
 * it recovers when the gateway refuses, and where each start button leads. The base class's setup
 * brings the gateway up and logs the session out before every test, so a test that marks the
 * gateway down must bring it back up itself before it expects a reply.
 */
package com.talvatro.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.activity.sign.in.SignInActivity;
import com.talvatro.application.activity.sign.up.step.one.SignUpStepOneActivity;
import com.talvatro.infrastructure.remote.volley.client.AbstractVolleyRestClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends GatewayTestCase {

	@Test
	public void launchLoadsTheGlobalAssetAndOpensTheStartScreen() {
		HomeActivity home = startApp();

		TextView title = home.findViewById(R.id.activity_home_textview_earn_more);
		assertEquals("Welcome to Riverside", title.getText().toString());
	}

	@Test
	public void gatewayDownShowsTheErrorScreenAndTryAgainRecovers() {
		gateway.setDown(true);
		// The splash screen is built directly rather than through startApp, because startApp waits
		// for the start screen, which cannot open while the gateway is down.
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		waitUntil("the loading error", () -> splash.findViewById(R.id.container_application_loading_error_button_try_again) != null);

		// The gateway comes back up before try again is tapped; otherwise the retry fails the same
		// way and nextStarted times out after thirty seconds.
		gateway.setDown(false);
		splash.findViewById(R.id.container_application_loading_error_button_try_again).performClick();

		assertNotNull(nextStarted(HomeActivity.class));
	}

	@Test
	public void startButtonsOpenSignUpSignInAndTheDashboard() {
		HomeActivity home = startApp();
		home.findViewById(R.id.activity_home_button_link_your_account).performClick();
		nextStarted(SignUpStepOneActivity.class);
		// The start screen stays up behind each screen it opens, so its buttons can be tapped in
		// turn, and each nextStarted consumes exactly one started intent, keeping the checks in
		// order.
		home.findViewById(R.id.activity_home_button_sign_in).performClick();
		nextStarted(SignInActivity.class);
		home.findViewById(R.id.activity_home_button_not_right_now).performClick();
		nextStarted(DashboardActivity.class);
	}

	@Test
	public void afterSignUpTheLinkButtonSignsIn() {
		// commit rather than apply writes the flag at once, so it is already stored when startApp
		// builds the start screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
				.edit().putBoolean("KEY_SIGN_UP_DONE", true).commit();
		HomeActivity home = startApp();

		Button link = home.findViewById(R.id.activity_home_button_link_your_account);
		assertEquals(home.getString(R.string.button_sign_in), link.getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.activity_home_button_sign_in).getVisibility());
		link.performClick();
		nextStarted(SignInActivity.class);
	}

	@Test
	public void threeTapsOnTheBackgroundSetTheApiUrl() {
		HomeActivity home = startApp();
		// The endpoint is first moved away from the gateway, so the menu the dashboard loads later
		// proves that the URL typed into the dialog took effect.
		AbstractVolleyRestClient.END_POINT_URI = "http://127.0.0.1:9/nowhere";
		View background = home.findViewById(R.id.root_layout);
		background.performClick();
		background.performClick();
		background.performClick();

		// Three taps on the background bring up a dialog whose view is the URL field, read here
		// through the dialog's shadow.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		EditText url = (EditText) org.robolectric.Shadows.shadowOf(dialog).getView();
		url.setText(gateway.apiUri());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Waits rather than asserts, so the new URL may reach the static endpoint after the
		// button's click has returned.
		waitUntil("the new API URL", () -> gateway.apiUri().equals(AbstractVolleyRestClient.END_POINT_URI));
		home.findViewById(R.id.activity_home_button_not_right_now).performClick();
		DashboardActivity dashboard = nextStarted(DashboardActivity.class);
		waitUntil("the menu from the gateway", () -> {
			android.widget.ListView menu = dashboard.findViewById(R.id.fragment_menu_oclistview);
			return menu != null && menu.getAdapter() != null && !menu.getAdapter().isEmpty();
		});
	}
}
