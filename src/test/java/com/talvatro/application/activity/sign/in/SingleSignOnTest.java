/*
 * Tests the single-sign-on web screen, started directly with the preferences it reads.
 * startSingleSignOn runs the app's launch, writes the sign-up and authorisation settings, builds
 * the activity and returns its WebView. One test checks the authorisation URL, feeds the
 * WebViewClient a redirect carrying tokens and follows on to sign-up step three. The other shows
 * the sign-up page first, and moves on to authorisation only once a completion cookie is present.
 */
package com.talvatro.application.activity.sign.in;

import static com.talvatro.application.activity.sign.in.SignInTest.playerOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.activity.sign.up.step.three.SignUpStepThreeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Nothing in the app starts this screen: it is started with the preferences it reads already set. */
public class SingleSignOnTest extends GatewayTestCase {

	/**
	 * The URL must begin with the preference value, since the authorisation URL is built from it.
	 */
	private static final String AUTHORIZE = "https://sso.example/connect/authorize";

	private static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}

	/** Loads the app's look as the launch does, then starts the screen with the preferences it reads. */
	private static WebView startSingleSignOn(boolean displaySignUp) {
		// startApp comes first so the look loaded at launch is in place before the screen is
		// built.
		startApp();
		preferences().edit().putBoolean("SSO_DISPLAY_SIGNUP", displaySignUp)
				.putString("SignUpUrl", "https://sso.example/signup").putString("SignUpCompleteCookieName", "SignupIsComplete")
				.putString("URL_OPENID_AUTHORIZATION", AUTHORIZE).putString("redirect_url", "http%3A%2F%2Flocalhost")
				.putString("client_id", "players-app").putString("oauth_scope", "ApiRead").commit();
		SingleSignOnActivity screen = Robolectric.buildActivity(SingleSignOnActivity.class).setup().get();
		return screen.findViewById(R.id.webv);
	}

	@Test
	public void redirectWithTokensSignsUpOnTheGatewayAndOpensStepThree() {
		WebView web = startSingleSignOn(false);
		String authorize = shadowOf(web).getLastLoadedUrl();
		// The redirect value was stored already percent-encoded and appears as is. The nonce after
		// it varies, so only the prefix is compared.
		assertTrue(authorize, authorize.startsWith(AUTHORIZE + "?redirect_uri=http%3A%2F%2Flocalhost&response_type=id_token%20token&client_id=players-app&scope=ApiRead&nonce="));

		WebViewClient client = shadowOf(web).getWebViewClient();
		// The tokens arrive in the URL fragment of the localhost redirect set in preferences.
		String redirect = "http://localhost/#id_token=sso-id-1&access_token=access-1&token_type=Bearer";
		client.onPageStarted(web, redirect, null);
		client.onPageFinished(web, redirect);
		// The page is hidden once the redirect has been handled.
		assertEquals(View.INVISIBLE, web.getVisibility());

		SignUpStepThreeActivity three = nextStarted(SignUpStepThreeActivity.class);
		// The id token is kept as the auth token with its type prefix, and the gateway session
		// belongs to the linked account.
		assertEquals("Welcome back, Facebook", playerOf(SessionUserApplication.getToken()));
		assertEquals("Bearer sso-id-1", SessionUserApplication.getAuthToken());
		assertTrue(preferences().getBoolean("KEY_SIGN_UP_DONE", false));

		three.findViewById(R.id.activity_sign_up_step_three_button_skip).performClick();
		nextStarted(DashboardActivity.class);
	}

	@Test
	public void signUpPageComesFirstUntilItsCompletionCookieIsSet() {
		WebView web = startSingleSignOn(true);
		assertEquals("https://sso.example/signup", shadowOf(web).getLastLoadedUrl());

		// Finishing the sign-up page without the completion cookie leaves it loaded.
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://sso.example/signup");
		assertEquals("https://sso.example/signup", shadowOf(web).getLastLoadedUrl());
		// A failed load is replaced by a blank page, which has no host to read cookies for.
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://sso.example/signup");
		// After an error the blank data URL finishes instead. The sign-up flag must stay set,
		// since that URL has no host to read cookies for.
		shadowOf(web).getWebViewClient().onPageFinished(web, "data:text/html,");
		assertTrue(preferences().getBoolean("SSO_DISPLAY_SIGNUP", false));

		// Once the named cookie is set for the sign-up URL, the next finish loads the
		// authorisation URL and clears the flag.
		CookieManager.getInstance().setCookie("https://sso.example/signup", "SignupIsComplete=true");
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://sso.example/signup");
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(AUTHORIZE + "?"));
		assertFalse(preferences().getBoolean("SSO_DISPLAY_SIGNUP", true));
	}
}
