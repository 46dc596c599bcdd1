/*
 * Start screen opened by the splash. It hides the action bar, shows the start-screen title from
 * the asset session, and routes the user to sign in, sign up or the dashboard. A stored sign-up
 * flag collapses the two sign-in paths into one button. Each resume re-checks Google Play services
 * and disables every click target while they are unavailable, and three taps on the background
 * open a dialog that rewrites the shared REST endpoint.
 */
package com.talvatro.application.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.obtaza.utility.Logcat;
import com.talvatro.R;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.activity.sign.in.SignInActivity;
import com.talvatro.application.activity.sign.up.step.one.SignUpStepOneActivity;
import com.talvatro.domain.model.asset.StartScreenAsset;
import com.talvatro.infrastructure.remote.volley.client.AbstractVolleyRestClient;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_home)
public class HomeActivity extends AbstractFragmentActivity {

	public static final String PREFS_NAME = "MyPrefsFile";
	
	private static String LOG_TAG = HomeActivity.class.getName();
	
	@InjectView(R.id.activity_home_textview_earn_more)
	private TextView mEarnMoreTextView;
	
	@InjectView(R.id.activity_home_button_link_your_account)
	private Button mLinkYourAccountButton;
	
	@InjectView(R.id.activity_home_button_sign_in)
	private Button mSignInButton;
	
	@InjectView(R.id.activity_home_button_not_right_now)
	private Button mNotRightNowButton;
	
	@InjectView(R.id.root_layout)
	private LinearLayout mBackgroundLayout;

	private Boolean mSignInDone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Any failure here is only printed, and the listeners set after the failing line are left
		// unset.
		try {
			this.getActionBar().hide();
			
			StartScreenAsset assets = mAssetSession.getStartScreenAsset();
			
			mEarnMoreTextView.setText(assets.title);
			
			// The flag is read once per creation and reused by the link button listener; when it
			// is true, the separate sign-in button hides and the link button becomes a plain
			// sign-in button without its icon.
			mSignInDone = mSharedPreferences.getBoolean("KEY_SIGN_UP_DONE");
			
			if(mSignInDone){
				mSignInButton.setVisibility(View.GONE);
				mLinkYourAccountButton.setText(getString(R.string.button_sign_in));
				mLinkYourAccountButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			
			mLinkYourAccountButton.setOnClickListener(onClickLinkYourAccountButtonListener);
			mNotRightNowButton.setOnClickListener(onClickNotRightNowButtonListener);
			mSignInButton.setOnClickListener(onClickSignInButtonListener);
			mBackgroundLayout.setOnClickListener(onClickBackgroundListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private final View.OnClickListener onClickSignInButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			pushActivity(SignInActivity.class);
		}
	};
	
	private final View.OnClickListener onClickLinkYourAccountButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Users who already signed up go to sign in from this button; everyone else starts at
			// step one of sign-up.
			if(mSignInDone)
				pushActivity(SignInActivity.class);
			else
				pushActivity(SignUpStepOneActivity.class);
		}
	};
	
	private final View.OnClickListener onClickNotRightNowButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			pushActivity(DashboardActivity.class);
			
			// Finishing lets the dashboard replace the start screen, so going back from the
			// dashboard does not return here.
			HomeActivity.this.finish();
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// The check runs on every resume, so coming back to this screen after the error dialog
		// re-evaluates availability and re-enables or keeps disabling the buttons.
		checkGooglePlayService();
	}
	
	private void checkGooglePlayService() {
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getBaseContext());
		if (status == ConnectionResult.SUCCESS) {
			enableClickButtons();
		} else {
			disableClickButtons();
			// 10 is the request code that the error dialog's resolution would report back to this
			// activity.
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this,
					10);
			dialog.show();
			Logcat.e("Google Play Services", "Google Play Services are not available");
		}
	}
	
	private void disableClickButtons(){
		mLinkYourAccountButton.setClickable(false);
		mNotRightNowButton.setClickable(false);
		mSignInButton.setClickable(false);
		mBackgroundLayout.setClickable(false);
	}
	
	private void enableClickButtons(){
		mLinkYourAccountButton.setClickable(true);
		mNotRightNowButton.setClickable(true);
		mSignInButton.setClickable(true);
		mBackgroundLayout.setClickable(true);
	}
	
	/**
	 * Counts background taps; the third tap resets the count to zero and opens the endpoint
	 * dialog, so taps 3 and 6 each open it. Taps are not counted while the background is disabled.
	 */
	private int count = 0;
	private final View.OnClickListener onClickBackgroundListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			count++;
			if(count == 3){
				count = 0;
				showDialog();
			}
		}
	};

	/**
	 * Prefilled with the current static endpoint. Ok overwrites
	 * AbstractVolleyRestClient.END_POINT_URI for the whole process with the entered text as typed,
	 * while Cancel leaves it unchanged.
	 */
	private void showDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Set API URL");
		alert.setMessage("Change the api url in the input bellow");

		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		input.setText(AbstractVolleyRestClient.END_POINT_URI);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int whichButton) {
		  AbstractVolleyRestClient.END_POINT_URI = input.getText().toString();
		  }
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		    // Canceled.
			  }
		});

		alert.show();	
	}

}
