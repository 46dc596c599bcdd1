// Stand-in for Google Play services' analytics Tracker: takes the screen name and hits; written
// for this app's build and tests; not the vendor's code.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each sent hit is completed with the tracker's id and its current screen name, then kept in order
 * instead of being uploaded.
 */
public class Tracker {

	private static final String KEY_TRACKING_ID = "trackingId";
	private static final String KEY_SCREEN_NAME = "screenName";

	private final String mTrackingId;
	private String mScreenName;
	private final List<Map<String, String>> mSentHits = new ArrayList<Map<String, String>>();

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	/** Applies to every hit sent after this call. */
	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> params) {
		final Map<String, String> hit = new HashMap<String, String>(params);
		hit.put(KEY_TRACKING_ID, mTrackingId);
		if (mScreenName != null) {
			hit.put(KEY_SCREEN_NAME, mScreenName);
		}
		synchronized (mSentHits) {
			mSentHits.add(hit);
		}
	}

	/** The hits sent so far, oldest first. */
	public List<Map<String, String>> getSentHits() {
		synchronized (mSentHits) {
			return Collections.unmodifiableList(new ArrayList<Map<String, String>>(mSentHits));
		}
	}
}
