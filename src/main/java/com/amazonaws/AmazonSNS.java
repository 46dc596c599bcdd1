/*
 * Obtains a GCM registration token once, keeps it in shared preferences, and passes it to the
 * session and to the server's device registration. registerDevice is the entry point. On first use
 * it requests a token on a background AsyncTask. Back on the main thread, a non-null token sets
 * the started flag, updates the session token, and is stored and sent by onSaveEndPointAmazonSNS.
 * Later calls skip the network and reuse the stored token.
 */
package com.amazonaws;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtaza.utility.Logcat;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.SharePreferences;
import com.talvatro.domain.model.MessageOperationResult;
import com.talvatro.domain.model.player.RegisterPlayerDevice;
import com.talvatro.domain.service.player.RegistrationService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import java.io.IOException;

@Singleton
public class AmazonSNS {
	public static final String KEY_AMAZON_SNS_REGISTRATION_ID = "KEY_AMAZON_SNS_REGISTRATION_ID";
	private static final String TAG_AMAZON_SNS_STARTED = "TAG_AMAZON_SNS_STARTED";
	
	@Inject
	private Context mContext;
	@Inject
	private RegistrationService mRegistrationService;
	@Inject
	private SharePreferences mSharePreferences;

	public void registerDevice() {
		// The started flag is set only after a token arrives, so a failed request leaves it false
		// and the next call tries again.
		if (!mSharePreferences.getBoolean(TAG_AMAZON_SNS_STARTED)) {
			registerTokenFromGCM();
		} else {
			// Reuses the saved token without contacting GCM or the server again.
			SessionUserApplication.setGCMToken(mSharePreferences.getString(KEY_AMAZON_SNS_REGISTRATION_ID));
		}
	}

	public void onSaveEndPointAmazonSNS(String token) {
		// store the token locally, then register it with the server
		mSharePreferences.putString(KEY_AMAZON_SNS_REGISTRATION_ID, token);
		// The token is saved before the request, so it stays stored even if the server call fails.
		// This handler overrides only onSuccess, which logs the response body.
		final RegisterPlayerDevice registerPlayerDevice = new RegisterPlayerDevice(token);
		mRegistrationService.registerPlayerDevice(registerPlayerDevice, new RequestHandler<MessageOperationResult>(mContext) {
			@Override
			public void onSuccess(MessageOperationResult response) {
				Logcat.i("Register Device: " + response.body);
			}
		});
	}

	// Obtains a GCM registration token in the background and registers it once received.
	@SuppressWarnings("deprecation")
	private void registerTokenFromGCM() {
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				String registrationId = null;
				try {
					GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(mContext);
					registrationId = gcm.register(mContext.getString(R.string.project_number));
					Log.i("registrationId", "received");
				} catch (IOException e) {
					// On failure registrationId stays null, which onPostExecute treats as nothing
					// to do.
					Log.i("Registration Error", e.getMessage());
				}
				return registrationId;
			}

			@Override
			protected void onPostExecute(String registrationId) {
				super.onPostExecute(registrationId);
				if (registrationId != null) {
					mSharePreferences.putBoolean(TAG_AMAZON_SNS_STARTED, true);
					SessionUserApplication.setGCMToken(registrationId);
					onSaveEndPointAmazonSNS(registrationId);
				}
			}
		}.execute();
	}
}
