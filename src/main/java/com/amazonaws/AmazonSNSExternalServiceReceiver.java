/*
 * Turns an incoming broadcast into a status-bar notification. onReceive reads the message text
 * from the intent extras and, when it is non-empty, postNotification shows it in a custom
 * RemoteViews layout under the app name. Tapping the notification opens the splash screen.
 */
package com.amazonaws;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.talvatro.R;
import com.talvatro.application.activity.SplashScreenActivity;

public class AmazonSNSExternalServiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			Bundle data = intent.getExtras();
			if (data == null) {
				return;
			}
			// The key is "default" with an empty fallback, so a broadcast without that extra, or
			// with empty text, shows nothing.
			String message = data.getString("default", "");
			if (!message.isEmpty()) {
				postNotification(message, context);
			}
			
		}
	}

	private void postNotification(String message, Context context) {
		Intent resultIntent = new Intent(context, SplashScreenActivity.class);

		NotificationCompat.Builder mBuilder;
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.container_push_notification);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and updates
		// its extras instead of creating a new one.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The vibration pattern waits 0 ms, vibrates 100 ms, pauses 50 ms, then vibrates 100 ms
		// again.
		mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_stat_notify).setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH)
				.setVibrate(new long[] {0, 100, 50, 100 }).setContent(remoteViews);

		remoteViews.setImageViewResource(R.id.container_push_notification_imageview, R.drawable.ic_launcher);
		remoteViews.setImageViewResource(R.id.container_push_notification_imageview, R.drawable.ic_launcher);
		remoteViews.setTextViewText(R.id.container_push_notification_textview_title, context.getString(R.string.app_name));
		remoteViews.setTextViewText(R.id.container_push_notification_textview_subtitle, message);

		mBuilder.setContentIntent(resultPendingIntent);
		// Every message is posted under the same fixed id, so a new message replaces the one
		// already shown rather than adding a second notification.
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id allows you to update the notification later on.
		mNotificationManager.notify(R.string.notification_number, mBuilder.build());
	}
}
