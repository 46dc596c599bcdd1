/*
 * Reports activity starts and stops to Google Analytics and sends screen views. RoboGuice calls
 * the two observer methods on the injected activity's start and stop events, and other code calls
 * sendScreenName directly.
 */
package com.talvatro.application.observers;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.inject.Inject;
import com.talvatro.application.MainApplication;

import roboguice.activity.event.OnStartEvent;
import roboguice.activity.event.OnStopEvent;
import roboguice.event.Observes;

public class GoogleAnalyticsListener {

    /**
     * Activity whose lifecycle events are observed, also used as the context for the analytics and
     * Play services calls.
     */
    @Inject
    private Activity mActivity;

    public void reportActivityStart(@Observes OnStartEvent onStart) {
        GoogleAnalytics.getInstance(mActivity).reportActivityStart(mActivity);
    }

    public void reportActivityStop(@Observes OnStopEvent onStop) {
        GoogleAnalytics.getInstance(mActivity).reportActivityStop(mActivity);
    }

    public void sendScreenName(String aName) {

        int isGooglePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
        // The screen view is sent through the application's app tracker only when Google Play
        // services is available. Otherwise the platform error dialog for the returned status is
        // shown and nothing is sent.
        if (ConnectionResult.SUCCESS == isGooglePlayServicesAvailable) {

            Tracker tracker = ((MainApplication) mActivity.getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
            tracker.setScreenName(aName);

            // Send a screen view.
            tracker.send(new HitBuilders.AppViewBuilder().build());
        } else {
            GooglePlayServicesUtil.getErrorDialog(isGooglePlayServicesAvailable, mActivity, 100).show();
        }
    }

}
