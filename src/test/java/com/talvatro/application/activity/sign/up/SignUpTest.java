/*
 * Walks the three-step sign-up. Step one takes a club card number and PIN, step two an email and
 * password, and step three an optional referral code before the dashboard. stepOne starts from the
 * home screen's link button and submits the card; stepTwo fills and submits the second form. The
 * tests check the full path and the later sign-in with the new password, each step's refusals, and
 * the Facebook button on step two.
 */
package com.talvatro.application.activity.sign.up;

import static com.talvatro.application.activity.sign.in.SignInTest.playerOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.HomeActivity;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.activity.sign.in.SignInActivity;
import com.talvatro.application.activity.sign.up.step.one.SignUpStepOneActivity;
import com.talvatro.application.activity.sign.up.step.three.SignUpStepThreeActivity;
import com.talvatro.application.activity.sign.up.step.two.SignUpStepTwoActivity;
import com.talvatro.domain.model.sign.up.PlayerClub;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends GatewayTestCase {

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** From the start screen, "link your account" and step one with the card; returns step one. */
	private static SignUpStepOneActivity stepOne(String club, String pin) {
		// stepOne only submits. Callers then take step two from the started intent or wait for a
		// refusal toast.
		startApp().findViewById(R.id.activity_home_button_link_your_account).performClick();
		SignUpStepOneActivity one = nextStarted(SignUpStepOneActivity.class);
		type(one, R.id.activity_sign_up_step_one_edittext_player_club_number, club);
		type(one, R.id.activity_sign_up_step_one_edittext_pin, pin);
		one.findViewById(R.id.activity_sign_up_step_one_button_next).performClick();
		return one;
	}

	private static void stepTwo(SignUpStepTwoActivity two, String email, String password, String again) {
		type(two, R.id.activity_sign_up_step_two_edittext_email_address, email);
		type(two, R.id.activity_sign_up_step_two_edittext_password, password);
		type(two, R.id.activity_sign_up_step_two_edittext_reenter_password, again);
		two.findViewById(R.id.activity_sign_up_step_two_button_complete_sign_up).performClick();
	}

	@Test
	public void clubCardSignUpLinksAReferralCodeAndThenHomeOffersSignIn() {
		stepOne("100200303", "4567");
		SignUpStepTwoActivity two = nextStarted(SignUpStepTwoActivity.class);
		// Step two gets the card from step one as a serialized extra.
		PlayerClub club = (PlayerClub) two.getIntent().getSerializableExtra(SignUpStepOneActivity.PLAY_CLUB_EXTRA_KEY);
		assertEquals("100200303", club.number);

		stepTwo(two, "dan@example.com", "dan4567", "dan4567");
		SignUpStepThreeActivity three = nextStarted(SignUpStepThreeActivity.class);
		// By step three the gateway already knows the new player, since the token's greeting names
		// Dan.
		assertEquals("Welcome back, Dan", playerOf(SessionUserApplication.getToken()));

		type(three, R.id.activity_sign_up_step_three_edittext_referral_code, "ALICE-7K2Q");
		three.findViewById(R.id.activity_sign_up_step_three_button_next).performClick();
		nextStarted(DashboardActivity.class);
		// The toast after the referral names the account the code belongs to.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Alice Rivera"));

		// After sign-up, home turns the link button into sign-in and hides the separate sign-in
		// button.
		HomeActivity home = startApp();
		Button link = home.findViewById(R.id.activity_home_button_link_your_account);
		assertEquals(home.getString(R.string.button_sign_in), link.getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.activity_home_button_sign_in).getVisibility());
		link.performClick();
		SignInActivity signIn = nextStarted(SignInActivity.class);

		// The new account signs in with its password.
		type(signIn, R.id.activity_sign_in_edittext_email_address, "dan@example.com");
		type(signIn, R.id.activity_sign_in_edittext_password, "dan4567");
		signIn.findViewById(R.id.activity_sign_in_button_sign_in).performClick();
		nextStarted(DashboardActivity.class);
	}

	@Test
	public void stepOneRefusesAnUnknownCardOrAWrongPinAndStepTwoChecksTheFields() {
		SignUpStepOneActivity one = stepOne("100200399", "3456");
		// Toasts are counted so each refusal is matched to its own attempt.
		waitUntil("the card's refusal", () -> ShadowToast.shownToastCount() == 1);
		// The next button can still be clicked after a refusal, so the card can be tried again.
		assertTrue(one.findViewById(R.id.activity_sign_up_step_one_button_next).isClickable());

		type(one, R.id.activity_sign_up_step_one_edittext_player_club_number, "100200302");
		type(one, R.id.activity_sign_up_step_one_edittext_pin, "0000");
		one.findViewById(R.id.activity_sign_up_step_one_button_next).performClick();
		waitUntil("the PIN's refusal", () -> ShadowToast.shownToastCount() == 2);
		// A known card with the wrong PIN gets this gateway message and starts no screen.
		assertEquals("Invalid Player club and PIN number passed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(one.findViewById(R.id.activity_sign_up_step_one_button_next).isClickable());

		type(one, R.id.activity_sign_up_step_one_edittext_pin, "3456");
		one.findViewById(R.id.activity_sign_up_step_one_button_next).performClick();
		SignUpStepTwoActivity two = nextStarted(SignUpStepTwoActivity.class);
		// Each row gives email, password, re-entered password and the string resource of the
		// expected toast. The last row's three-character password fails the length rule.
		Object[][] cases = {
				{"", "carol999", "carol999", R.string.empty_email_address},
				{"new@example.com", "", "carol999", R.string.empty_password},
				{"new@example.com", "carol999", "", R.string.empty_reenter_password},
				{"new@example.com", "carol999", "carol998", R.string.password_and_reenter_password},
				{"new@example.com", "abc", "abc", R.string.password_min_length}};
		for (Object[] c : cases) {
			stepTwo(two, (String) c[0], (String) c[1], (String) c[2]);
			assertEquals(two.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
		}
		// None of the refused forms signed in or opened another screen.
		assertNull(SessionUserApplication.getToken());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void facebookSignUpSignsInToTheLinkedAccount() {
		stepOne("100200302", "3456");
		// The Facebook button on step two signs in to the linked account instead of creating one.
		nextStarted(SignUpStepTwoActivity.class).findViewById(R.id.activity_sign_up_step_two_button_sign_up_with_facebook).performClick();

		nextStarted(DashboardActivity.class);
		assertEquals("Welcome back, Bob", playerOf(SessionUserApplication.getToken()));
	}
}
