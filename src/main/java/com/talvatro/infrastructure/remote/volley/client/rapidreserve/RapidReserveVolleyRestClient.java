/*
 * Sends the reservation calls to the server over Volley, each through the same three steps: build
 * the URL, wrap the call in a GsonRequest, then put it on the request queue. Every resource path
 * gets the "/rapidreserve" prefix in createUrl and then goes to the superclass to become a full
 * URL. POST calls turn their input object into a JSONObject with parseToJSONObject and send it as
 * the body. Each request turns the response into the given model class, and the listener passes it
 * to handler.onSuccess; the same handler also goes into the request itself.
 */
package com.talvatro.infrastructure.remote.volley.client.rapidreserve;

import com.android.volley.Request.Method;
import com.talvatro.domain.model.rapidreserve.RRAddInPara;
import com.talvatro.domain.model.rapidreserve.RRAddOutPara;
import com.talvatro.domain.model.rapidreserve.RRGetOutPara;
import com.talvatro.domain.model.rapidreserve.RRUpdatePara;
import com.talvatro.domain.model.rapidreserve.VenueList;
import com.talvatro.domain.service.rapidreserve.RapidReserveService;
import com.talvatro.infrastructure.remote.handler.Handler;
import com.talvatro.infrastructure.remote.volley.client.AbstractVolleyRestClient;
import com.talvatro.infrastructure.remote.volley.request.RequestHelper;
import com.talvatro.infrastructure.remote.volley.request.gson.GsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RapidReserveVolleyRestClient extends AbstractVolleyRestClient implements RapidReserveService {

	/**
	 * Goes in front of each resource path, so "/venues" becomes "/rapidreserve/venues" before the
	 * superclass finishes the URL.
	 */
	private static final String RAPID_RESERVE_URI = "/rapidreserve";

    @Override
    protected String createUrl(String resource) {
        return super.createUrl(RAPID_RESERVE_URI + resource);
    }

	@Override
	public void retrieveVenues(Handler<VenueList> handler) {

		String url = createUrl("/venues");

		GsonRequest<VenueList> request = new GsonRequest<VenueList>(
				Method.GET, url, VenueList.class, handler,
				new RequestHelper.ListenerCatchingException<VenueList>() {
					@Override
					public void onResponse(VenueList response)
							throws JSONException {
						handler.onSuccess(response);
					}
				});

		// Only this call leaves caching at the request's default, so a stored venue list may
		// answer it.
		addToRequestQueue(request);

    }

	@Override
	public void addRapidReserve(Handler<RRAddOutPara> handler, RRAddInPara inPara) {

		String url = createUrl("/AddRapidReserve");

		// The body is built before the request exists, so the listener only ever sees the server's
		// reply to this exact payload.
		JSONObject jsonObject = parseToJSONObject(inPara);

		GsonRequest<RRAddOutPara> request = new GsonRequest<RRAddOutPara>(
				Method.POST, url, jsonObject, RRAddOutPara.class, handler,
				new RequestHelper.ListenerCatchingException<RRAddOutPara>() {
					@Override
					public void onResponse(RRAddOutPara response)
							throws JSONException {
						handler.onSuccess(response);
					}
				});
			// Caching is turned off so that each add reaches the server instead of being answered
			// from a stored response.
			request.setShouldCache(false);

			addToRequestQueue(request);

    }

	@Override
	public void updateRapidReserve(Handler<RRUpdatePara> handler,
			RRUpdatePara updatePara) {

		String url = createUrl("/UpdateStatus");

		JSONObject jsonObject = parseToJSONObject(updatePara);

		GsonRequest<RRUpdatePara> request = new GsonRequest<RRUpdatePara>(
				Method.POST, url, jsonObject, RRUpdatePara.class, handler,
				new RequestHelper.ListenerCatchingException<RRUpdatePara>() {
					@Override
					public void onResponse(RRUpdatePara response)
							throws JSONException {
						handler.onSuccess(response);
					}
				});

		// Caching is turned off because each status update must reach the server.
		request.setShouldCache(false);

		addToRequestQueue(request);

    }

	@Override
	public void getRapidReserve(Handler<RRGetOutPara> handler,
			long rapidReserveId) {

		// The id is added as a bare query value: an id of 42 gives
		// "/rapidreserve/GetRapidReserve?id=42" before the superclass step. A long prints only
		// digits and a sign, so it needs no encoding.
		String url = createUrl("/GetRapidReserve?id="
				+ String.valueOf(rapidReserveId));

		GsonRequest<RRGetOutPara> request = new GsonRequest<RRGetOutPara>(
				Method.GET, url, RRGetOutPara.class, handler,
				new RequestHelper.ListenerCatchingException<RRGetOutPara>() {
					@Override
					public void onResponse(RRGetOutPara response)
							throws JSONException {
						handler.onSuccess(response);
					}
				});

		// With caching off, asking again for the same id fetches fresh data and not an earlier
		// copy.
		request.setShouldCache(false);

		addToRequestQueue(request);
	}
}
