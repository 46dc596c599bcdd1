/*
 * Password-reset screen. After checking that the email field is not empty, it sends a User holding
 * only that text as username to forgotPassword, with a progress dialog shown until the reply. A
 * reply marked successful shows the server's title and body in an alert; a request failure shows a
 * toast.
 */
package com.talvatro.application.activity.sign.in.forgot_password;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.inject.Inject;
import com.obtaza.component.view.dialog.AlertDialogBuilder;
import com.obtaza.component.view.dialog.ProgressDialogBuilder;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.domain.model.MessageOperationResult;
import com.talvatro.domain.model.sign.up.User;
import com.talvatro.domain.service.player.RegistrationService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_forgot)
public class ForgotPasswordActivity extends AbstractFragmentActivity {

    @Inject
    private RegistrationService mRegistrationService;

    @InjectView(R.id.activity_forgot_edittext_email_address)
    private EditText mEmail;
    @InjectView(R.id.activity_forgot_button_send)
    private Button mSend;

    /**
     * Shows the dialog before the request, and both reply paths dismiss it.
     */
    final View.OnClickListener onClickNextButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (validField()) {

                final User user = new User();
                user.username = mEmail.getText().toString();

                final ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(ForgotPasswordActivity.this);
                progressDialogBuilder.setMessage(R.string.loading);
                progressDialogBuilder.show();

                mRegistrationService.forgotPassword(user,
                        new RequestHandler<MessageOperationResult>(ForgotPasswordActivity.this) {

                            @Override
                            public void onSuccess(MessageOperationResult response) {
                                progressDialogBuilder.dismiss();

                                // isSuccessfulOperation is a Boolean, checked for null before
                                // unboxing; null or false only closes the dialog.
                                if (response.isSuccessfulOperation != null && response.isSuccessfulOperation) {

                                    final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(ForgotPasswordActivity.this);
                                    alertDialogBuilder.showAlertDialog(response.title, response.body);
                                }
                            }

                            @Override
                            public void onFail(Exception error) {
                                progressDialogBuilder.dismiss();
                                // Every failure shows this same message, whatever the error was.
                                Toast.makeText(ForgotPasswordActivity.this, "Username not exists in the system", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are injected during super.onCreate, so the listener is attached after it.
        mSend.setOnClickListener(onClickNextButtonListener);
    }

    /**
     * Checks only that the field is not empty, not that it holds an email address.
     */
    private boolean validField() {
        boolean test = true;

        if (mEmail.getText().toString().isEmpty()) {
            test = false;
            Toast.makeText(this, R.string.empty_email_address, Toast.LENGTH_SHORT).show();
            mEmail.requestFocus();
        }

        return test;
    }// end validField()

}
