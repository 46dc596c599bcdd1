/*
 * First sign-up step: it reads a player club number and PIN, requires both to be non-empty, and
 * then has the registration service validate them. Pressing Next runs validField, then
 * disableButtons, then validClubNumber. That call builds a PlayerClub and sends it. On success the
 * same object goes in a Bundle to the step-two activity. A refusal or failure shows a toast
 * instead. Each outcome re-enables Next.
 */
package com.talvatro.application.activity.sign.up.step.one;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatro.R;
import com.talvatro.application.activity.sign.AbstractSignActivity;
import com.talvatro.application.activity.sign.SignButtonsListener;
import com.talvatro.application.activity.sign.up.step.two.SignUpStepTwoActivity;
import com.talvatro.domain.model.sign.up.PlayerClub;
import com.talvatro.domain.model.sign.up.fieldholder.SignUpStepOneFieldHolder;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_sign_up_step_one)
public class SignUpStepOneActivity extends AbstractSignActivity implements
		SignButtonsListener {

	/**
	 * Key for the PlayerClub extra; step two injects its field with this same constant, so both
	 * sides must keep using it.
	 */
	public static final String PLAY_CLUB_EXTRA_KEY = "playClubNumber";

	@InjectView(R.id.activity_sign_up_step_one_edittext_player_club_number)
	private EditText mClubNumber;

	@InjectView(R.id.activity_sign_up_step_one_edittext_pin)
	private EditText mPin;

	@InjectView(R.id.activity_sign_up_step_one_textview_link_you_players)
	private TextView mLinkYouPlayers;

	@InjectView(R.id.activity_sign_up_step_one_button_next)
	private Button mButtonNext;

	/**
	 * Holds the club and PIN that were sent for validation, so the success callback forwards
	 * exactly what the server checked rather than re-reading the fields.
	 */
	private PlayerClub mPlayerClub;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mButtonNext.setOnClickListener(onClickNextButtonListener);
	}

	/**
	 * Stores the new PlayerClub in the field before the request, because the asynchronous callback
	 * reads the field to build the step-two extra.
	 */
	private void validClubNumber() {
		mPlayerClub = createPlayerClub();
		mRegistrationService.validateClubNumber(mPlayerClub,
				new RequestHandler<SignUpStepOneFieldHolder>(this) {

					@Override
					public void onSuccess(
							final SignUpStepOneFieldHolder response) {
						// returnValue is a Boolean that may be null, so it is checked before
						// unboxing; only an explicit true moves on to step two, and anything else
						// is refused as a failure is.
						if (response.returnValue != null && response.returnValue) {
							final Bundle extra = new Bundle();
							extra.putSerializable(PLAY_CLUB_EXTRA_KEY,
									mPlayerClub);
							pushActivity(SignUpStepTwoActivity.class, extra);
							enableButtons();
						} else {
							// Routes a refusal through the same path as a request failure, so the
							// user sees one message for both.
							onFail(null);
						}
					}

					@Override
					public void onFail(Exception error) {
						Toast.makeText(SignUpStepOneActivity.this,
								"Invalid Player club and PIN number passed",
								Toast.LENGTH_SHORT).show();
						enableButtons();
					}
				});
	}

	/**
	 * Copies the text as it is at call time; the local variable shadows the field, so the field is
	 * set only by the caller's assignment.
	 */
	private PlayerClub createPlayerClub() {
		final PlayerClub mPlayerClub = new PlayerClub();
		mPlayerClub.number = mClubNumber.getText().toString();
		mPlayerClub.pin = mPin.getText().toString();
		return mPlayerClub;
	}

	private final View.OnClickListener onClickNextButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			if (validField()) {
				// Next is made unclickable before the request so it cannot be sent twice; every
				// answer makes it clickable again.
				disableButtons();
				validClubNumber();
			}
		}
	};

	/**
	 * Checks the club number before the PIN and reports only the first empty one; with both empty,
	 * only the club number message shows and focus goes to that field.
	 */
	private boolean validField() {
		boolean test = true;
		if (mClubNumber.getText().toString().isEmpty()) {
			test = false;
			Toast.makeText(this, R.string.empty_player_club_number,
					Toast.LENGTH_SHORT).show();
			mClubNumber.requestFocus();
		} else if (mPin.getText().toString().isEmpty()) {
			test = false;
			Toast.makeText(this, R.string.empty_pin, Toast.LENGTH_SHORT).show();
			mPin.requestFocus();
		}

		return test;
	}

	/**
	 * Blocks Next and shows progress while a validation request is in flight; enableButtons undoes
	 * both.
	 */
	@Override
	public void disableButtons() {
		mButtonNext.setClickable(false);
		enableProgressBar();
	}

	@Override
	public void enableButtons() {
		mButtonNext.setClickable(true);
		disableProgressBar();
	}

}
