/*
 * Covers signing in by email and password, the Facebook button and the forgot-password screen.
 * openSignIn goes from the start screen to the sign-in activity, and signIn fills the two fields
 * and clicks sign-in. get reads a gateway path over HTTP with a Token header. playerOf turns the
 * dashboard asset into the greeting, and the other test files use it to tell which account a
 * session token belongs to.
 */
package com.talvatro.application.activity.sign.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.EditText;

import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.activity.sign.in.forgot_password.ForgotPasswordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SignInTest extends GatewayTestCase {

	/** The gateway's dashboard greeting for the player the token belongs to ("Welcome back, Alice"). */
	public static String playerOf(String token) {
		// (?s) lets the greedy dots run across line breaks, so the whole body collapses to the
		// captured title. If there is no match, replaceAll returns the body unchanged and the
		// caller's comparison fails.
		return get("/Asset/dashboard", token).replaceAll("(?s).*\"title\":\"(Welcome back, [^\"]*)\".*", "$1");
	}

	private static String get(String path, String token) {
		try {
			// The request goes straight to the test gateway, outside the app, so the token is
			// checked independently.
			HttpURLConnection c = (HttpURLConnection) new URL(gateway.apiUri() + path).openConnection();
			c.setRequestProperty("Token", token);
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			// Any I/O failure is rethrown as an AssertionError, so it fails the test instead of
			// returning a partial body.
			throw new AssertionError(e);
		}
	}

	private static SignInActivity openSignIn() {
		startApp().findViewById(R.id.activity_home_button_sign_in).performClick();
		return nextStarted(SignInActivity.class);
	}

	private static void signIn(SignInActivity screen, String email, String password) {
		((EditText) screen.findViewById(R.id.activity_sign_in_edittext_email_address)).setText(email);
		((EditText) screen.findViewById(R.id.activity_sign_in_edittext_password)).setText(password);
		screen.findViewById(R.id.activity_sign_in_button_sign_in).performClick();
	}

	@Test
	public void signInWithEmailAndPasswordKeepsTheTokenAndOpensTheDashboard() {
		// Each row holds email, password and the first name expected in the greeting.
		String[][] players = {{"alice@example.com", "alice123", "Alice"}, {"bob@example.com", "bob123", "Bob"}};
		for (String[] player : players) {
			// Logging out first makes the second player's token come from a new sign-in rather
			// than the first session.
			SessionUserApplication.logout();
			signIn(openSignIn(), player[0], player[1]);

			nextStarted(DashboardActivity.class);
			String token = SessionUserApplication.getToken();
			assertEquals("Welcome back, " + player[2], playerOf(token));
			// The app's unread count must equal the gateway's own figure for the same token.
			assertEquals("{\"unreadMessages\":" + SessionUserApplication.getCountUnreadMessages() + "}",
					get("/player/unreadmessages_count", token));
		}
		// The last email is offered again on the next visit.
		EditText email = openSignIn().findViewById(R.id.activity_sign_in_edittext_email_address);
		assertEquals("bob@example.com", email.getText().toString());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		SignInActivity screen = openSignIn();
		// Empty fields are refused locally with a toast, before any gateway request.
		signIn(screen, "", "alice123");
		assertEquals(screen.getString(R.string.empty_email_address), ShadowToast.getTextOfLatestToast());
		signIn(screen, "alice@example.com", "");
		assertEquals(screen.getString(R.string.empty_password), ShadowToast.getTextOfLatestToast());

		signIn(screen, "alice@example.com", "wrong");
		// String.valueOf turns a missing toast into "null", so the poll keeps going instead of
		// throwing.
		waitUntil("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Authentication failed"));
		// A refused password leaves no token and starts no screen.
		assertNull(SessionUserApplication.getToken());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void facebookSignsInToTheLinkedAccount() {
		openSignIn().findViewById(R.id.activity_sign_in_button_sign_in_with_facebook).performClick();

		nextStarted(DashboardActivity.class);
		assertEquals("Welcome back, Bob", playerOf(SessionUserApplication.getToken()));
	}

	@Test
	public void forgotPasswordShowsTheGatewayAnswerOrUnknownUser() {
		openSignIn().findViewById(R.id.activity_sign_in_button_forgot).performClick();
		ForgotPasswordActivity forgot = nextStarted(ForgotPasswordActivity.class);
		EditText email = forgot.findViewById(R.id.activity_forgot_edittext_email_address);

		email.setText("carol@example.com");
		forgot.findViewById(R.id.activity_forgot_button_send).performClick();
		// A ProgressDialog is also an AlertDialog, so the wait skips it until the answer dialog is
		// the latest.
		waitUntil("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Password reset", dialog.getTitle().toString());
		assertTrue(dialog.getMessage().toString().contains("carol@example.com"));

		email.setText("nobody@example.com");
		forgot.findViewById(R.id.activity_forgot_button_send).performClick();
		// An unknown address gives a toast rather than a dialog.
		waitUntil("the refusal", () -> "Username not exists in the system".equals(ShadowToast.getTextOfLatestToast()));
	}
}
