// Stand-in for the Facebook SDK's Request: the "me" request for the signed-in user; written for
// this app's build and tests; not the vendor's code.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

/**
 * Answered without a network: an open session yields a user named "Facebook user", a session that
 * is not open yields no user. The answer arrives on the main thread.
 */
public class Request {

	private static final String USER_NAME = "Facebook user";

	private final Session mSession;
	private final GraphUserCallback mCallback;

	private Request(Session session, GraphUserCallback callback) {
		mSession = session;
		mCallback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public void executeAsync() {
		final GraphUser user = mSession.isOpened() ? new GraphUser(USER_NAME) : null;
		final Response response = new Response();

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mCallback.onCompleted(user, response);
			}
		});
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}
