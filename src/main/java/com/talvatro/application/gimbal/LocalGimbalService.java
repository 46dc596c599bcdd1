/*
 * Background service that listens for place arrive and leave events from the location connector
 * and reports them. onCreate registers a permission listener on the core connector and a place
 * listener on the place connector, and onDestroy removes those same instances. Each place event
 * updates the shared preferences, arrive for type AT and leave for any other type. It is then
 * posted to the server through GeofenceService with the place id, time and type.
 */
package com.talvatro.application.gimbal;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.google.inject.Inject;
import com.dorrizo.usercontext.ConnectorPermissionChangeListener;
import com.dorrizo.usercontext.ContextCoreConnector;
import com.dorrizo.usercontext.ContextCoreConnectorFactory;
import com.dorrizo.usercontext.ContextPlaceConnector;
import com.dorrizo.usercontext.ContextPlaceConnectorFactory;
import com.dorrizo.usercontext.PlaceEventListener;
import com.dorrizo.usercontext.protocol.PlaceEvent;
import com.talvatro.application.SharePreferences;
import com.talvatro.domain.model.geofence.GeofenceEventType;
import com.talvatro.domain.service.property.GeofenceService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.service.RoboService;

public class LocalGimbalService extends RoboService {

    @Inject
    protected SharePreferences mSharedPreferences;

    /**
     * Returned by onBind so clients in the same process can reach this instance through
     * getService.
     */
    private final IBinder messagingBinder = new MessagingBinder();
    private ContextCoreConnector mContextCoreConnector;
    private ContextPlaceConnector mContextPlaceConnector;

    /**
     * Kept in a final field so onDestroy removes the very instance onCreate added; permission
     * changes are only logged.
     */
    private final ConnectorPermissionChangeListener mSubscriptionPermissionChangeListener = new ConnectorPermissionChangeListener() {
        @Override
        public void permissionChanged(Boolean aBoolean) {
            Log.i("LocalGimbalService", "Permission Changed");

            if (!aBoolean) {
                Log.i("LocalGimbalService", "Permission disabled");
            }
        }
    };

    private final PlaceEventListener mPlaceEventListener = new PlaceEventListener() {
        @Override
        public void placeEvent(PlaceEvent placeEvent) {
            Log.i("LocalGimbalService", "PlaceEvent " + placeEvent.getPlace().getId() + " - " + placeEvent.getEventType());

            // The event type string must name a GeofenceEventType constant. For place 42 with type
            // "AT", arriveGeofence("42") is recorded; any other type records leaveGeofence("42").
            if (GeofenceEventType.valueOf(placeEvent.getEventType()).equals(GeofenceEventType.AT)) {
                mSharedPreferences.arriveGeofence(String.valueOf(placeEvent.getPlace().getId()));
            } else {
                mSharedPreferences.leaveGeofence(String.valueOf(placeEvent.getPlace().getId()));
            }

            // The post follows the preference update, so local state changes even when the request
            // fails.
            sendCurrentPlaceEvent(placeEvent.getPlace().getId(), placeEvent.getTime(), GeofenceEventType.valueOf(placeEvent.getEventType()));
        }
    };

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);

        // START_STICKY asks the system to recreate the service after it is killed, and the
        // listeners are then registered again in onCreate.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messagingBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("LocalGimbalService", "Service created");

        mContextCoreConnector = ContextCoreConnectorFactory.get(this);
        mContextCoreConnector.addConnectorPermissionChangeListener(mSubscriptionPermissionChangeListener);
        Log.i("LocalGimbalService", "mSubscriptionPermissionChangeListener added");

        mContextPlaceConnector = ContextPlaceConnectorFactory.get(this);
        mContextPlaceConnector.addPlaceEventListener(mPlaceEventListener);
        Log.i("LocalGimbalService", "mPlaceEventListener added");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("LocalGimbalService", "Service destroyed");

        mContextCoreConnector.removeConnectorPermissionChangeListener(mSubscriptionPermissionChangeListener);
        mContextPlaceConnector.removePlaceEventListener(mPlaceEventListener);
    }

    public class MessagingBinder extends Binder {
        LocalGimbalService getService() {
            return LocalGimbalService.this;
        }
    }

    @Inject
    private GeofenceService mGeofenceService;

    private void sendCurrentPlaceEvent(Long placeId, Long time, GeofenceEventType geofenceEventType) {
        mGeofenceService.postGeofenceEvent(new RequestHandler<Boolean>(this) {

            @Override
            public void onSuccess(Boolean data) {
                super.onSuccess(data);
            }

            @Override
            public void onFail(Exception error) {
                // Failures are only logged, and the event is not sent again.
                Log.e("LocalGimbalService", error.getMessage(), error);
            }

        }, placeId, time, geofenceEventType);
    }
}
