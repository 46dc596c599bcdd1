/*
 * Stores and reads one device registration token through the injected SharePreferences. The key is
 * a single constant kept in a private nested interface, so saveDeviceToken and getToken always
 * address the same entry.
 */
package com.talvatro.infrastructure.local;

import com.google.inject.Inject;
import com.talvatro.application.SharePreferences;

import roboguice.inject.ContextSingleton;

/**
 * RoboGuice keeps one instance per context.
 */
@ContextSingleton
public class LocalSharedPreferences {

    private SharePreferences mSharePreferences;

    @Inject
    public LocalSharedPreferences(SharePreferences pPreferences) {
        mSharePreferences = pPreferences;
    }

    public void saveDeviceToken(String registrationId) {
        mSharePreferences.putString(LocalSharedPreferencesTags.KEY_AMAZON_SNS_REGISTRATION_ID, registrationId);
    }

    public String getToken() {
        return mSharePreferences.getString(LocalSharedPreferencesTags.KEY_AMAZON_SNS_REGISTRATION_ID);
    }

    private interface LocalSharedPreferencesTags {
        static final String KEY_AMAZON_SNS_REGISTRATION_ID = "LocalSharedPreferencesTags.KEY_AMAZON_SNS_REGISTRATION_ID";
    }
}
