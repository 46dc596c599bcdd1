/*
 * Declares one call that reports a geofence event by id, time and type, answering through a
 * Boolean handler.
 */
package com.talvatro.domain.service.property;

import com.talvatro.domain.model.geofence.GeofenceEventType;
import com.talvatro.infrastructure.remote.handler.Handler;

public interface GeofenceService {

    public void postGeofenceEvent(Handler<Boolean> handler, Long geofenceId, Long timeOfEvent, GeofenceEventType eventType);
}
