/*
 * Serializable location settings for an event, with geofence and beacon ids, a required flag and
 * three message strings.
 */
package com.talvatro.domain.model.rapidreserve;

import java.io.Serializable;

public class LocationInfo implements Serializable{
    public String GeofenceId;
	/**
	 * Boxed Boolean, so it can be null as well as true or false.
	 */
	public Boolean RequiredLocation;
	public String BeaconId;
	public String UnKnownLocationMessage;
	public String NotAtLocationMessage;
	public String ServiceIsOffMessage;
	public long EventId;
}
