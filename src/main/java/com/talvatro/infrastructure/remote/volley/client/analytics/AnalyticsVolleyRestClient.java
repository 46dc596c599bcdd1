/*
 * REST client for the analytics endpoints, built on AbstractVolleyRestClient. createUrl prefixes
 * each path with the analytics segment before the base class builds the full URL. Each method
 * serialises a field holder into a JSON body, sends it as a POST with caching turned off, and
 * queues the request. getAdPression unwraps the adPression field from the reply. The two post
 * calls ignore the reply body and report true.
 */
package com.talvatro.infrastructure.remote.volley.client.analytics;

import com.android.volley.Request;
import com.obtaza.utility.formatter.DateFormatter;
import com.talvatro.domain.model.analytics.AdPression;
import com.talvatro.domain.model.analytics.Impression;
import com.talvatro.domain.model.analytics.fieldholder.AdPressionPostFieldHolder;
import com.talvatro.domain.model.analytics.fieldholder.ImpressionFieldHolder;
import com.talvatro.domain.service.analytics.AnalyticsService;
import com.talvatro.infrastructure.remote.handler.Handler;
import com.talvatro.infrastructure.remote.volley.client.AbstractVolleyRestClient;
import com.talvatro.infrastructure.remote.volley.request.JsonObjectRequest;
import com.talvatro.infrastructure.remote.volley.request.RequestHelper;
import com.talvatro.infrastructure.remote.volley.request.gson.GsonRequest;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsVolleyRestClient extends AbstractVolleyRestClient implements AnalyticsService {

    private static final String ANALYTICS_URI = "/Analytics";

    @Override
    protected String createUrl(String url) {
        // The prefix is added before super.createUrl, so "/post_impression" reaches the base class
        // as "/Analytics/post_impression".
        url = ANALYTICS_URI + url;
        return super.createUrl(url);
    }

    ////////////////// AnalyticsService

    @Override
    public void getAdPression(final Handler<AdPression> handler, String metadataId) {
        String url = createUrl("/get_adpression");

        // The body carries the metadata id and today's date formatted yyyy-MM-dd.
        JSONObject params = parseToJSONObject(new AdPressionPostFieldHolder(metadataId, DateFormatter.simpleDateFormat("yyyy-MM-dd").format(new Date())));

        // The reply is parsed into the wrapper class, and only its adPression field reaches the
        // caller. The handler is also given to the request itself.
        GsonRequest<AdPression.AdPressionFieldHolder> request = new GsonRequest<AdPression.AdPressionFieldHolder>(Request.Method.POST, url, params, AdPression.AdPressionFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<AdPression.AdPressionFieldHolder>() {
            @Override
            public void onResponse(AdPression.AdPressionFieldHolder pResponse) throws JSONException {
                handler.onSuccess(pResponse.adPression);
            }
        });
        // The URL is the same for every metadata id and date, so a cached reply could belong to a
        // different request; caching is therefore off.
        request.setShouldCache(false);

        addToRequestQueue(request);
    }

    @Override
    public void postImpression(final Handler<Boolean> handler, Impression impression) {
        String url = createUrl("/post_impression");

        JSONObject params = parseToJSONObject(new ImpressionFieldHolder(impression));
        // The request is built from the impression's field holder alone; unlike the other two
        // calls, no date is added here.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, handler, new RequestHelper.ListenerCatchingException<JSONObject>() {
            @Override
            public void onResponse(JSONObject pResponse) throws JSONException {
                // Any successful reply counts as success; the JSON body is never read.
                handler.onSuccess(true);
            }
        });
        request.setShouldCache(false);

        addToRequestQueue(request);
    }

    @Override
    public void postAnalytics(final Handler<Boolean> handler, String metadataId) {
        String url = createUrl("/post_analytics");

        // Sends the same metadata id and date payload as getAdPression.
        JSONObject params = parseToJSONObject(new AdPressionPostFieldHolder(metadataId, DateFormatter.simpleDateFormat("yyyy-MM-dd").format(new Date())));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, handler, new RequestHelper.ListenerCatchingException<JSONObject>() {
            @Override
            public void onResponse(JSONObject pResponse) throws JSONException {
                // As with postImpression, reaching this listener is the only signal, and true is
                // passed regardless of the body.
                handler.onSuccess(true);
            }
        });
        request.setShouldCache(false);

        addToRequestQueue(request);
    }
}
