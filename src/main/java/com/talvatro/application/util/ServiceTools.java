/*
 * Reports whether a given Service class is running by scanning the running services that
 * ActivityManager returns. One instance exists per context, with that context injected.
 */
package com.talvatro.application.util;

import android.app.ActivityManager;
import android.content.Context;

import com.google.inject.Inject;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class ServiceTools
{
    private static String LOG_TAG = ServiceTools.class.getName();
    
    @Inject
    private Context mContext;
    
    public boolean isServiceRunning(Class<?> serviceClass)
    {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        
        // Integer.MAX_VALUE puts no cap on how many running services are returned.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            // Matches on the fully qualified class name of the service component.
            if (serviceClass.getName().equals(service.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }
}
