package com.talvatro.infrastructure.local;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * Reads the device's last known position once, when it is created. GPS is asked first, then the
 * network provider. Without the location permission, or with both providers off or no fix yet,
 * canGetLocation() is false and the coordinates stay 0.
 */
public class GPSTracker {

	private boolean mCanGetLocation = false;
	private double mLatitude = 0;
	private double mLongitude = 0;

	public GPSTracker(Context context) {
		// ACCESS_FINE_LOCATION is the permission OurPropertiesActivity asks for; it covers both
		// providers.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		Location location = null;
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

		if (location != null) {
			mLatitude = location.getLatitude();
			mLongitude = location.getLongitude();
			mCanGetLocation = true;
		}
	}

	public boolean canGetLocation() {
		return mCanGetLocation;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}
