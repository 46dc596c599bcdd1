// Stand-in for Google Play services' GoogleAnalytics: the per-process analytics entry point;
// written for this app's build and tests; not the vendor's code.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * One instance per process. Nothing is sent over the network: trackers keep their hits, and
 * activity start/stop reports are logged.
 */
public class GoogleAnalytics {

	private static final String LOG_TAG = "GoogleAnalytics";

	private static GoogleAnalytics sInstance;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	public void reportActivityStart(Activity activity) {
		Log.d(LOG_TAG, "Activity started: " + activity.getClass().getName());
	}

	public void reportActivityStop(Activity activity) {
		Log.d(LOG_TAG, "Activity stopped: " + activity.getClass().getName());
	}
}
