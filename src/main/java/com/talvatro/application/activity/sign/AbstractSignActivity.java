/*
 * Runs the two sign-in paths shared by the sign-in screens. In the Facebook path an opened session
 * triggers a "me" request, and the stored access token becomes a User that goes through the same
 * signIn call as a username and password. A successful sign-in stores the session token and the
 * username, then fetches the unread message count before opening the dashboard as a new task.
 * Buttons are blocked through the SignButtonsListener at each login start and released on refusal,
 * failure or once the count request ends. onActivityResult must forward to the active Facebook
 * session for the Facebook path to reach sessionCallback.
 */
package com.talvatro.application.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.domain.model.sign.up.User;
import com.talvatro.domain.model.sign.up.fieldholder.SignInFieldHolder;
import com.talvatro.domain.service.player.PlayerService;
import com.talvatro.domain.service.player.RegistrationService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

/**
 * Base for sign-in screens. A subclass must implement SignButtonsListener, because onCreate casts
 * this to it and the cast throws ClassCastException otherwise.
 */
public abstract class AbstractSignActivity extends AbstractFragmentActivity {

    // KEYS
    public static final String KEY_USERNAME = "KEY_USERNAME";

    // ATTRIBUTES
    @Inject
    protected RegistrationService mRegistrationService;
    /**
     * Used only for the unread message count fetched after a successful sign-in.
     */
    @Inject
    private PlayerService mPlayerService;
    /**
     * This activity itself, cast in onCreate; onResume checks it for null.
     */
    private SignButtonsListener mSignButtonsListener;
    /**
     * Null until onCreateOptionsMenu runs, which is why both progress bar methods check it first.
     */
    private MenuItem mMenuItemProgressBar;

    /**
     * Called on each session state change; only an opened session sends the "me" request, and
     * other states do nothing here.
     */
    private final Session.StatusCallback sessionCallback = new Session.StatusCallback() {
        public void call(Session session, SessionState state,
                         Exception exception) {
            if (session.isOpened()) {
                Request.newMeRequest(session, graphUserCallback).executeAsync();
            }
        }
    };

    /**
     * The GraphUser is only logged; sign-in itself uses the session's access token.
     */
    private final Request.GraphUserCallback graphUserCallback = new Request.GraphUserCallback() {
        public void onCompleted(GraphUser user, Response response) {
            if (user != null) {
                final Session session = Session.getActiveSession();

                // The active session is read again here, so a session closed before the reply
                // arrived does not sign in.
                if (session != null && session.getState().isOpened()) {

                    // Must be stored before createFacebookUser, which reads the token back from
                    // SessionUserApplication.
                    SessionUserApplication.setTokenFacebook(session.getAccessToken());

                    Logcat.i("LOGIN WITH FACEBOOK: " + user.getName());

                    loginNative(createFacebookUser());
                } // end if (session != null && ...
            } // end if (user != null)
            else {
                // The request failed: the buttons disabled at login start come back.
                Toast.makeText(AbstractSignActivity.this,
                        "Facebook login failed. Please try again.",
                        Toast.LENGTH_SHORT).show();
                mSignButtonsListener.enableButtons();
            }
        } // end onCompleted
    };

    // OVERRIDE METHODS
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSignButtonsListener = (SignButtonsListener) this;

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mSignButtonsListener != null) {
            // Each return to the foreground releases the buttons, so the screen is usable again
            // after leaving it.
            mSignButtonsListener.enableButtons();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_progress_bar, menu);
        mMenuItemProgressBar = menu
                .findItem(R.id.calendar_menu_progress_bar);
        // The progress bar starts hidden; enableProgressBar shows it when a request starts.
        disableProgressBar();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook login screen returns here; the session handles the result and then calls
        // sessionCallback.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    // PROTECTED METHODS

    /**
     * LOGIN WITH NATIVE
     */
    protected void loginNative(final User user) {
        // Disabled to block repeated taps while the sign-in request runs. A refusal or a failure
        // re-enables them, and after a success the unread-count request does.
        mSignButtonsListener.disableButtons();

        // A reply with returnValue false means the credentials were refused, not that the request
        // failed.
        mRegistrationService.signIn(user,
                new RequestHandler<SignInFieldHolder>(this) {
                    @Override
                    public void onSuccess(SignInFieldHolder response) {
                        if (response.returnValue) {
                            // Put the token in the user session
                            SessionUserApplication.setToken(response.token);
                            // For a Facebook user the username is null, so the saved username
                            // stays as it was.
                            saveInPreferenceSignCompleted(user.username);

                            // The dashboard opens only when this count request ends, whether it
                            // succeeds or fails.
                            getCountUnreadMessage();
                        } // end if ( response.returnValue)
                        else {
                            Toast.makeText(AbstractSignActivity.this,
                                    "Authentication failed. " +
                                            "Please verify username and/or password.",
                                    Toast.LENGTH_SHORT).show();

                            mSignButtonsListener.enableButtons();
                        } // end else of if ( response.returnValue)
                    }

                    @Override
                    public void onFail(Exception error) {
                        super.onFail(error);
                        mSignButtonsListener.enableButtons();
                    }
                });// end signIn(…
    }

    protected void enableProgressBar() {
        if (mMenuItemProgressBar != null) {
            mMenuItemProgressBar.setVisible(true);
        }
    }

    protected void disableProgressBar() {
        if (mMenuItemProgressBar != null) {
            mMenuItemProgressBar.setVisible(false);
        }
    }

    /**
     * Returns the username saved by the last successful sign-in, used to prefill the email field.
     */
    protected String getIfUserHasUsername() {
        return mSharedPreferences.getString(KEY_USERNAME);
    }

    /**
     * LOGIN WITH FACEBOOK
     */
    protected void loginWithFacebook() {
        mSignButtonsListener.disableButtons();
        // Passing true lets the SDK show its login UI; the result arrives through
        // onActivityResult.
        Session.openActiveSession(this, true, sessionCallback);

    }

    // PRIVATE METHODS

    private void getCountUnreadMessage() {

        mPlayerService.getCountUnreadMyMessage(new RequestHandler<Integer>(
                this) {
            @Override
            public void onSuccess(Integer countUnreadMessages) {
                // An exception here is printed, and the buttons stay blocked and the dashboard is
                // not opened.
                try {
                    SessionUserApplication
                            .setCountUnreadMessages(countUnreadMessages);

                    mSignButtonsListener.enableButtons();
                    gotoDashboardActivity();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception error) {
                // A failed count still opens the dashboard, with no count stored.
                gotoDashboardActivity();
                mSignButtonsListener.enableButtons();
            }
        });
    }

    private void gotoDashboardActivity() {
        // Clearing the task means Back from the dashboard does not return to the sign-in screens.
        final Intent i = new Intent(this, DashboardActivity.class);
        // Start the dashboard as a new task, clearing the sign-in screens
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(i);
        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);

    }

    private void saveInPreferenceSignCompleted(String username) {
        // A Facebook sign-in has no username and keeps the one saved before.
        if (username != null) {
            mSharedPreferences.putString(KEY_USERNAME, username);
        }
        // Set on every successful sign-in, native or Facebook.
        mSharedPreferences.putBoolean("KEY_SIGN_UP_DONE", true);

    }

    private User createFacebookUser() {

        final User user = new User();
        // Only the token is set; username and password stay unset.
        user.facebookToken = SessionUserApplication.getTokenFacebook();

        return user;
    }

}// end AbstractSignActivity
