// Stand-in for Google Play services' GoogleCloudMessaging: push registration; written for this
// app's build and tests; not the vendor's code.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * One instance per process. There is no push server behind it: register hands out an id made from
 * the sender ids and an install id drawn once for this instance, so repeated registrations agree
 * and another install gets another id.
 */
public class GoogleCloudMessaging {

	private static GoogleCloudMessaging sInstance;

	private final String mInstallId = UUID.randomUUID().toString();

	private GoogleCloudMessaging() {
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleCloudMessaging();
		}
		return sInstance;
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("No sender id given");
		}
		final StringBuilder registrationId = new StringBuilder();
		for (String senderId : senderIds) {
			registrationId.append(senderId).append(':');
		}
		return registrationId.append(mInstallId).toString();
	}
}
