// Stand-in for the Facebook SDK's Session: the signed-in Facebook session; written for this app's
// build and tests; not the vendor's code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * There is no Facebook sign-in service behind this stand-in: a session opens at once with a fixed
 * access token, the one the gateway stand-in links to a player. As with the real sign-in, the status
 * callback arrives later on the main thread, not inside openActiveSession.
 */
public class Session {

	private static final String ACCESS_TOKEN = "stub-facebook-token";

	private static Session sActiveSession;

	private SessionState mState = SessionState.CREATED;
	private String mAccessToken;

	private Session() {
	}

	/** The session opened last, or null before any was opened. */
	public static Session getActiveSession() {
		return sActiveSession;
	}

	/**
	 * Makes a new session the active one and opens it. No login screen is needed, so allowLoginUI
	 * changes nothing.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
		final Session session = new Session();
		sActiveSession = session;
		session.mAccessToken = ACCESS_TOKEN;
		session.mState = SessionState.OPENED;

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.call(session, session.mState, null);
			}
		});
		return session;
	}

	public boolean isOpened() {
		return mState.isOpened();
	}

	public SessionState getState() {
		return mState;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	/**
	 * This session never starts a login activity, so no activity result belongs to it.
	 */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}
}
