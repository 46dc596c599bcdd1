/*
 * Reports a geofence event for a place to the player endpoints as a JSON POST and tells the caller
 * through the handler once a response arrives. postGeofenceEvent builds the body, turning the
 * event time in milliseconds into a formatted date string, and logs it. It then queues a
 * GsonRequest whose listener ignores the response content and reports true.
 */
package com.talvatro.infrastructure.remote.volley.client.property;

import android.util.Log;

import com.android.volley.Request;
import com.obtaza.utility.formatter.DateFormatter;
import com.talvatro.domain.model.geofence.GeofenceEventType;
import com.talvatro.domain.service.property.GeofenceService;
import com.talvatro.infrastructure.remote.handler.Handler;
import com.talvatro.infrastructure.remote.volley.client.AbstractVolleyRestClient;
import com.talvatro.infrastructure.remote.volley.request.RequestHelper;
import com.talvatro.infrastructure.remote.volley.request.gson.GsonRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceClient extends AbstractVolleyRestClient implements GeofenceService{

    private static final String PLAYER_URI = "/player";

    /**
     * Prefixes "/player", so the event goes to super.createUrl("/player/geofenceevent").
     */
    @Override
    protected String createUrl(String uri) {
       return super.createUrl(PLAYER_URI+uri);
    }

    @Override
    public void postGeofenceEvent(final Handler<Boolean> handler, Long placeId, Long timeOfEvent, GeofenceEventType eventType) {
       String url = createUrl("/geofenceevent");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("placeId", placeId);
            // timeOfEvent is epoch milliseconds. A null value throws on unboxing here, before any
            // request is built.
            Date date = new Date(timeOfEvent);
            SimpleDateFormat sdf = DateFormatter.simpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String dateString = sdf.format(date);
            jsonObject.put("timeOfEvent", dateString);
            jsonObject.put("eventType", eventType.getEventType());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("GeofenceClient", jsonObject.toString());
        GsonRequest<JSONObject> gsonRequest = new GsonRequest<JSONObject>(
                Request.Method.POST, url, jsonObject, JSONObject.class, handler, new RequestHelper.ListenerCatchingException<JSONObject>(){

                @Override
                public void onResponse(JSONObject response) throws JSONException {
                    handler.onSuccess(true);
                }
            });

        addToRequestQueue(gsonRequest);
    }
}
