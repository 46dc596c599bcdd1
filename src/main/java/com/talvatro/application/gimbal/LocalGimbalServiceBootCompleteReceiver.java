/*
 * Starts LocalGimbalService when the device finishes booting and stops it on shutdown; any other
 * broadcast action does nothing.
 */
package com.talvatro.application.gimbal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LocalGimbalServiceBootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("LocalGimbalService", "oBootCompleteReceiver nReceive");

        final Intent localGimbalServiceIntent = new Intent(context, LocalGimbalService.class);

        String packageName = context.getPackageName();
        Log.i("LocalGimbalService", "oBootCompleteReceiver packageName:" + packageName);
        // For package "com.talvatro" the action becomes "com.talvatro.LOCAL_GIMBAL_SERVICE"; the
        // intent names the service class, so the action does not pick the target.
        localGimbalServiceIntent.setAction(packageName+".LOCAL_GIMBAL_SERVICE");


        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            context.startService(localGimbalServiceIntent);
        } else if ("android.intent.action.ACTION_SHUTDOWN".equals(intent.getAction())) {
            context.stopService(localGimbalServiceIntent);
        }
    }
}
