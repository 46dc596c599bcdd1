/*
 * Makes sure the location connector is enabled and that LocalGimbalService is running.
 * setupLocalGimbal gets the core connector for the activity. When permission is already granted it
 * starts the service at once. Otherwise it asks the connector to enable itself and starts the
 * service only from the success callback. Before starting, a running-service check skips a second
 * start.
 */
package com.talvatro.application.gimbal;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.inject.Inject;
import com.obtaza.utility.Logcat;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextCoreConnector;
import com.dorrizo.usercontext.ContextCoreConnectorFactory;
import com.talvatro.application.util.ServiceTools;

import roboguice.inject.ContextSingleton;

/**
 * One instance per RoboGuice context, so calls made within the same activity share the connector
 * field.
 */
@ContextSingleton
public class GimbalConfigure {

    private static String LOG_TAG = GimbalConfigure.class.getName();

    /**
     * Assigned by setupLocalGimbal and read by enableGimbalAndStartLocalService, so it must be set
     * before that method runs.
     */
    private ContextCoreConnector mContextCoreConnector;

    @Inject
    private ServiceTools mServiceTools;

    public void setupLocalGimbal(final Activity activity) {
        // Establish connection to Context Core Connector
        mContextCoreConnector = ContextCoreConnectorFactory.get(activity);

        // Enables local gimbal service
        enableGimbalAndStartLocalService(activity);
        Logcat.i(LOG_TAG, "setupLocalGimbal Done");
    }

    private void enableGimbalAndStartLocalService(final Activity activity) {
        if (mContextCoreConnector.isPermissionEnabled()) {
            Logcat.i(LOG_TAG, "Gimbal already enabled");
            startLocalGimbalService(activity);
        } else {
            // Enable Connector - never been enabled before
            mContextCoreConnector.enable(activity,
                    new Callback<Void>() {
                        @Override
                        public void success(Void param) {
                            Logcat.i(LOG_TAG, "Gimbal enabled success!");
                            startLocalGimbalService(activity);
                        }

                        @Override
                        public void failure(final int errorCode, final String message) {
                            // On failure the service is not started, and errorCode and message are
                            // not logged.
                            Logcat.e(LOG_TAG, "Failed to enable");
                        }
                    });
        }
    }

    private void startLocalGimbalService(Activity activity) {
        // Skips the start when the service is already running, so no repeated start intent is
        // sent.
        boolean isRunning = mServiceTools.isServiceRunning(LocalGimbalService.class);
        if (!isRunning) {
            Log.i(LOG_TAG, "Service is not running. Starting...");
            final Intent companyServiceIntent = new Intent(activity, LocalGimbalService.class);

            String packageName = activity.getPackageName();

            // For package "com.talvatro" the action is
            // "com.talvatro/com.talvatro.application.gimbal.LOCAL_GIMBAL_SERVICE". The intent names
            // the service class, so the action does not choose which service runs.
            companyServiceIntent.setAction(packageName + "/com.talvatro.application.gimbal.LOCAL_GIMBAL_SERVICE");
            Logcat.i(LOG_TAG, "Action:" + packageName + "/com.talvatro.application.gimbal.LOCAL_GIMBAL_SERVICE");

            // The intent names LocalGimbalService, so startService creates that service and calls
            // its onStartCommand.
            activity.startService(companyServiceIntent);
        } else {
            Log.i(LOG_TAG, "Service is running!");
        }
    }
}
