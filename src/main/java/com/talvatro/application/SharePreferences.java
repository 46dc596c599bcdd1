/*
 * Wraps the private preferences file "MyPrefsFile" with boolean and string accessors that default
 * to false and "". It records the time of arrival at each beacon or geofence under a prefixed key,
 * removes it on leaving, and classifies the location status from the age of that timestamp. Every
 * write commits before returning.
 */
package com.talvatro.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.talvatro.domain.model.rapidreserve.LocationStatus;

import java.util.Date;

@Singleton
public class SharePreferences{
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor editor;
	
	public static String BEACON_ID = "BEACON_ID";
	public static String GEOFENCE_ID = "GEOFENCE_ID";
	
	@Inject
	public SharePreferences(Context context){
		mPreferences = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		// One editor is kept and reused by every write method.
		editor = this.mPreferences.edit();
	}
	
	public boolean getBoolean(String tag) {
		return this.mPreferences.getBoolean(tag, false);
	}

	public void putBoolean(String tag, boolean b) {
		this.editor.putBoolean(tag, b);
		this.editor.commit();
	}

	public String getString(String tag) {
		return this.mPreferences.getString(tag, "");
	}

	public void putString(String tag, String value) {
		this.editor.putString(tag, value);
		this.editor.commit();
	}

	public void arriveBeacon(String beaconId){
		Date date = new Date();
		// The key joins prefix and id, so beacon "7" is stored as "BEACON_ID7", apart from
		// geofence keys.
		editor.putLong(BEACON_ID + beaconId, date.getTime());
		editor.commit();
	}
	
	public void leaveBeacon(String beaconId){
		editor.remove(BEACON_ID + beaconId);
		editor.commit();
	}

	public void arriveGeofence(String locationId){
		Date date = new Date();
		editor.putLong(GEOFENCE_ID + locationId, date.getTime());
		editor.commit();
	}
	
	public void leaveGeofence(String locationId){
		editor.remove(GEOFENCE_ID + locationId);
		editor.commit();
	}

	public LocationStatus locationOfBeacon(String beaconId){
		long lastTime;
		long nowTime;
		long diff;
		LocationStatus locationStatus;
		lastTime = mPreferences.getLong(BEACON_ID + beaconId, 0);
		// 0 is the default for a missing key, so a beacon never arrived at, or left, reads as
		// NotAtLocation.
		if(lastTime == 0){
			locationStatus = LocationStatus.NotAtLocation;
		}else{
			Date date = new Date();
			nowTime = date.getTime();
			// Elapsed time in whole hours, truncated: 9h59m gives 9 and AtLocation, while 10h
			// gives 10 and LocationUnkown.
			diff = (nowTime - lastTime) / 1000 / 3600;
			if(diff < 10){
				locationStatus = LocationStatus.AtLocation;
			}else{
				locationStatus = LocationStatus.LocationUnkown;
			}
		}
		return locationStatus;
	}

	public LocationStatus locationOfGeofence(String locationId){
		long lastTime;
		long nowTime;
		long diff;
		LocationStatus locationStatus;
		lastTime = mPreferences.getLong(GEOFENCE_ID + locationId, 0);
		// Same rule as for beacons: no stored time gives NotAtLocation, under 10 whole hours gives
		// AtLocation, otherwise LocationUnkown.
		if(lastTime == 0){
			locationStatus = LocationStatus.NotAtLocation;
		}else{
			Date date = new Date();
			nowTime = date.getTime();
			diff = (nowTime - lastTime) / 1000 / 3600;
			if(diff < 10){
				locationStatus = LocationStatus.AtLocation;
			}else{
				locationStatus = LocationStatus.LocationUnkown;
			}
		}
		return locationStatus;
	}


}
