/*
 * Geofence events for being at a location and leaving it, with integer codes 1 and 2 returned by
 * getEventType.
 */
package com.talvatro.domain.model.geofence;

public enum GeofenceEventType {
  AT ( 1 ),
  LEFT ( 2 );

  int eventType;

  GeofenceEventType ( int eventType ) {

    this.eventType = eventType;
  }

  public int getEventType () {

    return eventType;
  }
}
