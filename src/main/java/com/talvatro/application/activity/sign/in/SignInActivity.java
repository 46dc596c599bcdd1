/*
 * Sign-in screen that routes four buttons through one click listener. Email and password are
 * checked for emptiness and then passed to the base class's native sign-in; the Facebook button
 * starts the Facebook path; "not right now" opens the dashboard and closes this screen; forgot
 * opens the password-reset screen. On creation the email field is filled with the last saved
 * username, and focus moves to the password when that leaves the field non-empty. disableButtons
 * and enableButtons are what the base class calls around its requests, and they also toggle the
 * progress bar.
 */
package com.talvatro.application.activity.sign.in;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obtaza.component.view.button.TypefacedButton;
import com.talvatro.R;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.activity.sign.AbstractSignActivity;
import com.talvatro.application.activity.sign.SignButtonsListener;
import com.talvatro.application.activity.sign.in.forgot_password.ForgotPasswordActivity;
import com.talvatro.domain.model.sign.up.User;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Sign-in screen. It is its own SignButtonsListener, as AbstractSignActivity requires.
 */
@ContentView(R.layout.activity_sign_in)
public class SignInActivity extends AbstractSignActivity implements SignButtonsListener {

    // INJECTION VARIABLES
    @InjectView(R.id.activity_sign_in_edittext_email_address)
    private EditText mEmailAddressEditText;
    @InjectView(R.id.activity_sign_in_edittext_password)
    private EditText mPasswordEditText;
    @InjectView(R.id.activity_sign_in_button_sign_in)
    private Button mSignInButton;
    @InjectView(R.id.activity_sign_in_button_forgot)
    private Button mForgotButton;
    @InjectView(R.id.activity_sign_in_button_sign_in_with_facebook)
    private TypefacedButton mSignInFacebookButton;
    @InjectView(R.id.activity_sign_in_textview_or)
    private TextView mOrTextView;
    @InjectView(R.id.activity_sign_in_button_not_right_now)
    private Button mNotRightNowButton;

    /**
     * Shared by all four buttons; the view id picks the action, and unknown ids are ignored.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.activity_sign_in_button_sign_in_with_facebook:
                    loginWithFacebook();
                    break;

                case R.id.activity_sign_in_button_sign_in:
                    // Validation runs first, so no request is sent with an empty field.
                    if (isFieldValid()) {
                        loginNative(createUserNative());
                    }
                    break;

                case R.id.activity_sign_in_button_not_right_now:
                    pushActivity(DashboardActivity.class);
                    // Finishing this screen keeps Back on the dashboard from returning to sign-in.
                    finish();

                    break;

                case R.id.activity_sign_in_button_forgot:
                    pushActivity(ForgotPasswordActivity.class);
                    break;

                default:
                    break;
            }// end switch(view.getId())
        }
    };

    // OVERRIDE METHODS
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is printed and the remaining setup steps are skipped.
        try {
            mSignInButton.setOnClickListener(onClickListener);
            mSignInFacebookButton.setOnClickListener(onClickListener);
            mForgotButton.setOnClickListener(onClickListener);
            mNotRightNowButton.setOnClickListener(onClickListener);

            mEmailAddressEditText.setText(getIfUserHasUsername());
            requestFocusInPasswordField();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // PUBLIC METHODS
    @Override
    public void disableButtons() {
        // Taps are blocked through setClickable, so the buttons keep their normal enabled look
        // while a request runs.
        mSignInButton.setClickable(false);
        mSignInFacebookButton.setClickable(false);
        mForgotButton.setClickable(false);
        mNotRightNowButton.setClickable(false);
        // Shows the progress bar only once the options menu has been created.
        enableProgressBar();
    }// end disableButtons()

    @Override
    public void enableButtons() {
        mSignInButton.setClickable(true);
        mSignInFacebookButton.setClickable(true);
        mForgotButton.setClickable(true);
        mNotRightNowButton.setClickable(true);
        disableProgressBar();
    }// end enableButtons()

    // PRIVATE METHODS
    private void requestFocusInPasswordField() {
        // With the email prefilled, the user only needs to type the password.
        if (!mEmailAddressEditText.getText().toString().isEmpty()) {
            mPasswordEditText.requestFocus();
        }// end if(!mEmailAddressEditText.getText().toString().isEmpty())
    }// end requestFocusInPasswordField()

    private User createUserNative() {
        User user = new User();
        user.username = mEmailAddressEditText.getText().toString();
        user.password = mPasswordEditText.getText().toString();

        return user;
    }// end createUserNative()

    private boolean isFieldValid() {
        boolean test = true;

        // Email is checked before password, so only the first empty field gets a toast and focus.
        if (mEmailAddressEditText.getText().toString().isEmpty()) {
            test = false;
            Toast.makeText(this, R.string.empty_email_address, Toast.LENGTH_SHORT).show();
            mEmailAddressEditText.requestFocus();
        } else if (mPasswordEditText.getText().toString().isEmpty()) {
            test = false;
            Toast.makeText(this, R.string.empty_password, Toast.LENGTH_SHORT).show();
            mPasswordEditText.requestFocus();
        }

        return test;
    }// end isFieldValid()

}// end class
