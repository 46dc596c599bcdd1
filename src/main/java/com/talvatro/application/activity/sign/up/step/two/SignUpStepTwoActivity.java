/*
 * Second sign-up step: it creates the account with the PlayerClub from step one, either with email
 * and password or through Facebook. One click listener serves both buttons. Complete sign-up runs
 * validField, createUserNative and completeSignUpNative. The Facebook button opens a session;
 * sessionCallback requests the user's profile, and graphUserCallback stores the access token
 * before completeSignUpFacebook sends a Facebook user. onActivityResult has to forward results to
 * the active session for the Facebook login to complete, and both paths lock the two buttons while
 * a request runs.
 */
package com.talvatro.application.activity.sign.up.step.two;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.inject.Inject;
import com.obtaza.utility.Logcat;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.sign.AbstractSignActivity;
import com.talvatro.application.activity.sign.SignButtonsListener;
import com.talvatro.application.activity.sign.up.step.one.SignUpStepOneActivity;
import com.talvatro.application.activity.sign.up.step.three.SignUpStepThreeActivity;
import com.talvatro.domain.model.sign.up.PlayerClub;
import com.talvatro.domain.model.sign.up.User;
import com.talvatro.domain.model.sign.up.fieldholder.SignInFieldHolder;
import com.talvatro.domain.service.player.RegistrationService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_sign_up_step_two)
public class SignUpStepTwoActivity extends AbstractSignActivity implements
		SignButtonsListener {

	/**
	 * Preference key set to true once a native sign-up succeeds.
	 */
	public static final String KEY_SIGN_UP_DONE = "KEY_SIGN_UP_DONE";

	/**
	 * Filled from the intent extra that step one adds only after the club number and PIN were
	 * validated.
	 */
	@InjectExtra(SignUpStepOneActivity.PLAY_CLUB_EXTRA_KEY)
	private PlayerClub mPlayerClub;

	@InjectView(R.id.activity_sign_up_step_two_edittext_email_address)
	private EditText mEmailAddressEditText;

	@InjectView(R.id.activity_sign_up_step_two_edittext_password)
	private EditText mPasswordEditText;

	@InjectView(R.id.activity_sign_up_step_two_edittext_reenter_password)
	private EditText mReenterPasswordEditText;

	@InjectView(R.id.activity_sign_up_step_two_button_sign_up_with_facebook)
	private Button mSignUpFacebookButton;

	@InjectView(R.id.activity_sign_up_step_two_button_complete_sign_up)
	private Button mCompleteSignUpButton;

	@Inject
	protected RegistrationService mRegistrationService;
	private MenuItem mMenuItemProgressBar;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSignUpFacebookButton.setOnClickListener(onClickListener);
		mCompleteSignUpButton.setOnClickListener(onClickListener);

	}

	private final View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			User user;
			// Both buttons share this listener, so the view id decides which sign-up path runs.
			switch (v.getId()) {
			case R.id.activity_sign_up_step_two_button_sign_up_with_facebook:
				// Passing true lets the Facebook login screen appear when needed; each later
				// session state change reaches sessionCallback.
				Session.openActiveSession(SignUpStepTwoActivity.this, true,
						sessionCallback);
				break;
			case R.id.activity_sign_up_step_two_button_complete_sign_up:
				if (validField()) {
					user = createUserNative();
					completeSignUpNative(user);
				}
				break;

			default:
				break;
			}
		}
	};

	private final Session.StatusCallback sessionCallback = new Session.StatusCallback() {

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// States other than opened are ignored here, so the profile request is made only once
			// a session is usable.
			if (session.isOpened()) {
				Request request = Request.newMeRequest(session,
						graphUserCallback);
				request.executeAsync();
			}

		}
	};

	private final Request.GraphUserCallback graphUserCallback = new Request.GraphUserCallback() {

		@Override
		public void onCompleted(GraphUser user, Response response) {
			// A null user means the profile request produced no user, so nothing is sent; the
			// session is checked again because it may have closed meanwhile.
			if (user != null) {
				Session session = Session.getActiveSession();
				if (session != null && session.getState().isOpened()) {
					// The token must be stored before createUserFacebook runs, because that method
					// reads it back from SessionUserApplication.
					SessionUserApplication.setTokenFacebook(session
							.getAccessToken());
					completeSignUpFacebook(createUserFacebook());
					Logcat.i("LOGIN WITH FACEBOOK: " + user.getName());
				}
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the login activity's result to the Facebook session; without it the session would
		// not leave its opening state.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
	}

	/**
	 * When the response has returnValue true, the token is saved and the done flag is set. Step
	 * three opens only if the session reports a native login. With returnValue false, the buttons
	 * are simply re-enabled and no message is shown.
	 */
	private void completeSignUpNative(final User user) {
		disableButtons();
		mRegistrationService.signUpNewAccount(user,
				new RequestHandler<SignInFieldHolder>(this) {
					@Override
					public void onSuccess(final SignInFieldHolder response) {
						if (response.returnValue) {
							SessionUserApplication.setToken(response.token);
							mSharedPreferences.putBoolean(KEY_SIGN_UP_DONE,
									true);
							if (SessionUserApplication.isLoggedNative()) {
								pushActivity(SignUpStepThreeActivity.class);
								// Finishing after the push keeps this step off the back stack.
								finish();
							}
						}
						enableButtons();
					}

					@Override
					public void onFail(Exception error) {
						Toast.makeText(SignUpStepTwoActivity.this,
								"Invalid clubNumber and pin",
								Toast.LENGTH_SHORT).show();
						enableButtons();
					}
				});
	}

	/**
	 * The email field supplies the username, and "NATIVE" marks the login type sent with the
	 * account.
	 */
	private User createUserNative() {
		final User user = new User();
		user.username = mEmailAddressEditText.getText().toString();
		user.password = mPasswordEditText.getText().toString();
		user.playerClub = mPlayerClub;
		user.LoginType = "NATIVE";
		return user;
	}

	/**
	 * Any success, whatever the response holds, leads to loginNative with a freshly built Facebook
	 * user.
	 */
	private void completeSignUpFacebook(User user) {
		disableButtons();
		mRegistrationService.signUpNewAccount(user,
				new RequestHandler<SignInFieldHolder>(this) {
					@Override
					public void onSuccess(final SignInFieldHolder response) {
						loginNative(createUserFacebook());
						enableButtons();
					}

					@Override
					public void onFail(Exception error) {
						// Keeps RequestHandler's default failure handling before re-enabling the
						// buttons.
						super.onFail(error);
						enableButtons();
					}
				});
	}

	/**
	 * Carries no email or password; the stored Facebook token, set earlier in graphUserCallback,
	 * takes their place.
	 */
	private User createUserFacebook() {
		final User user = new User();
		user.playerClub = mPlayerClub;
		user.LoginType = "FACEBOOK";
		user.facebookToken = SessionUserApplication.getTokenFacebook();
		return user;
	}

	/**
	 * Checks run in order and only the first failure is reported. The mismatch test comes before
	 * the length test, so "ab" and "abc" report a mismatch, while "abc" twice fails the minimum of
	 * four characters.
	 */
	private boolean validField() {
		boolean test = true;
		if (mEmailAddressEditText.getText().toString().isEmpty()) {
			test = false;
			Toast.makeText(this, R.string.empty_email_address,
					Toast.LENGTH_SHORT).show();
			mEmailAddressEditText.requestFocus();
		} else if (mPasswordEditText.getText().toString().isEmpty()) {
			test = false;
			Toast.makeText(this, R.string.empty_password, Toast.LENGTH_SHORT)
					.show();
			mPasswordEditText.requestFocus();
		} else if (mReenterPasswordEditText.getText().toString().isEmpty()) {
			test = false;
			Toast.makeText(this, R.string.empty_reenter_password,
					Toast.LENGTH_SHORT).show();
			mReenterPasswordEditText.requestFocus();
		} else if (!mPasswordEditText.getText().toString()
				.equals(mReenterPasswordEditText.getText().toString())) {
			test = false;
			Toast.makeText(this, R.string.password_and_reenter_password,
					Toast.LENGTH_SHORT).show();
		} else if (mPasswordEditText.getText().toString().length() < 4) {
			test = false;
			Toast.makeText(this, R.string.password_min_length,
					Toast.LENGTH_SHORT).show();
		}

		return test;
	}

	/**
	 * Both sign-up buttons are locked together so neither path can start a second request while
	 * one is in flight.
	 */
	@Override
	public void disableButtons() {
		mSignUpFacebookButton.setClickable(false);
		mCompleteSignUpButton.setClickable(false);
		enableProgressBar();
	}

	@Override
	public void enableButtons() {
		mSignUpFacebookButton.setClickable(true);
		mCompleteSignUpButton.setClickable(true);
		disableProgressBar();
	}
}
