/*
 * Last sign-up step: the user can link a referral code or skip to the dashboard. Next wraps the
 * field text in a ReferralCode and sends it through PlayerService. On success the server's message
 * is shown, this activity finishes and the dashboard opens. Skip opens the dashboard directly
 * without finishing this activity.
 */
package com.talvatro.application.activity.sign.up.step.three;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.inject.Inject;
import com.obtaza.component.view.button.TypefacedButton;
import com.obtaza.component.view.edittext.TypefacedEditText;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.domain.model.MessageOperationResult;
import com.talvatro.domain.model.player.ReferralCode;
import com.talvatro.domain.service.player.PlayerService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_sign_up_step_three)
public class SignUpStepThreeActivity extends AbstractFragmentActivity {

	@InjectView(R.id.activity_sign_up_step_three_edittext_referral_code)
	private TypefacedEditText mEditTextReferralCode;

	@InjectView(R.id.activity_sign_up_step_three_button_next)
	private TypefacedButton mButtonNext;

	@InjectView(R.id.activity_sign_up_step_three_button_skip)
	private TypefacedButton mButtonSkip;

	@Inject
	private PlayerService mPlayerService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mButtonNext.setOnClickListener(onClickNextButtonListener);
		mButtonSkip.setOnClickListener(onClickSkipButtonListener);
	}

	private final View.OnClickListener onClickNextButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The text is sent as typed, even when empty; nothing here checks it first.
			ReferralCode referralCode = new ReferralCode(mEditTextReferralCode
					.getText().toString());
			linkReferralCode(referralCode);
		}
	};

	private final View.OnClickListener onClickSkipButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Unlike the success path, this does not call finish, so back from the dashboard
			// returns to this screen.
			pushActivity(DashboardActivity.class);
		}
	};

	private void linkReferralCode(ReferralCode referralCode) {
		// Only success is overridden, so failures get RequestHandler's own onFail behaviour.
		mPlayerService.linkReferralCode(
				new RequestHandler<MessageOperationResult>(this) {

					@Override
					public void onSuccess(MessageOperationResult response) {
						showToast(response.body);
						// Finishing before opening the dashboard removes this step from the back
						// stack.
						finish();
						pushActivity(DashboardActivity.class);
					}

				}, referralCode);
	}

	/**
	 * An empty message shows nothing; otherwise the server text is displayed for the long
	 * duration.
	 */
	private void showToast(String message) {
		if (!message.isEmpty()) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}

}
