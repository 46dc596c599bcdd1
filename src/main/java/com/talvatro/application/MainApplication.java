/*
 * Starts app-wide services at launch and caches analytics trackers. onCreate stores a client ID
 * derived from the screen's display metrics, then asks the injector for the SNS client and
 * registers the device for push.
 */
package com.talvatro.application;

import android.app.Application;

import com.amazonaws.AmazonSNS;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.talvatro.infrastructure.remote.volley.client.ResolutionMapperDensityForClientID;

import java.util.HashMap;

import roboguice.RoboGuice;

/**
 * The application: it names the client to the gateway, registers the device for push messages
 * and keeps the analytics trackers.
 */
public class MainApplication extends Application {

	private static final String PROPERTY_ID = "UA-00000000-1";

	public enum TrackerName {
		APP_TRACKER
	}

	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		SessionUserApplication.setClientID(ResolutionMapperDensityForClientID.getClientIDForMetrics(getResources().getDisplayMetrics()));
		RoboGuice.getInjector(this).getInstance(AmazonSNS.class).registerDevice();
	}

	/**
	 * Creates each tracker lazily on first request and reuses it afterwards. Synchronized so
	 * concurrent first calls for one name build a single tracker. Every name shares PROPERTY_ID.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}
}
