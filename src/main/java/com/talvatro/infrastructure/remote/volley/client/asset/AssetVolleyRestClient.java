/*
 * REST client for the asset endpoints, built on AbstractVolleyRestClient, with every path prefixed
 * by the asset segment in createUrl. The global asset and dashboard are plain GETs left to
 * Volley's default caching. The menu is a GET with caching off. The property asset is an uncached
 * POST of the coordinates. Dashboard and menu replies arrive wrapped, and their callbacks pass on
 * only the inner dashboard or menu items.
 */
package com.talvatro.infrastructure.remote.volley.client.asset;

import com.android.volley.Request;
import com.talvatro.domain.model.asset.GlobalAsset;
import com.talvatro.domain.model.asset.MenuAsset;
import com.talvatro.domain.model.asset.PropertyAsset;
import com.talvatro.domain.model.asset.PropertyRequestParameter;
import com.talvatro.domain.model.property.dashboard.Dashboard;
import com.talvatro.domain.service.asset.AssetService;
import com.talvatro.infrastructure.remote.handler.Handler;
import com.talvatro.infrastructure.remote.volley.client.AbstractVolleyRestClient;
import com.talvatro.infrastructure.remote.volley.request.RequestHelper;
import com.talvatro.infrastructure.remote.volley.request.gson.GsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetVolleyRestClient extends AbstractVolleyRestClient implements AssetService {

    private static final String ASSET_URI = "/Asset";

    @Override
    protected String createUrl(String url) {
        // "/menus" becomes "/Asset/menus" before the base class completes it.
        url = ASSET_URI + url;
        return super.createUrl(url);
    }

    ////////////////// AssetService

    @Override
    public void getGlobalAsset(final Handler<GlobalAsset> handler) {
        String url = createUrl("/global");
        // No setShouldCache call is made here, so Volley's default applies and a cached reply for
        // this URL may be used.
        GsonRequest<GlobalAsset> request = new GsonRequest<GlobalAsset>(Request.Method.GET, url, GlobalAsset.class, handler, new RequestHelper.ListenerCatchingException<GlobalAsset>() {
            @Override
            public void onResponse(GlobalAsset pResponse) throws JSONException {
                handler.onSuccess(pResponse);
            }
        });
        addToRequestQueue(request);
    }

    @Override
    public void getDashboard(final Handler<Dashboard> handler) {
        String url = createUrl("/dashboard");
        // Caching is left at Volley's default here too, unlike the menu request below.
        GsonRequest<Dashboard.DashboardPropertyFieldHolder> request = new GsonRequest<Dashboard.DashboardPropertyFieldHolder>(Request.Method.GET, url, Dashboard.DashboardPropertyFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<Dashboard.DashboardPropertyFieldHolder>() {
            @Override
            public void onResponse(Dashboard.DashboardPropertyFieldHolder pResponse) throws JSONException {
                // Only the dashboard field of the wrapper is passed on to the caller.
                handler.onSuccess(pResponse.dashboard);
            }
        });
        addToRequestQueue(request);
    }

    @Override
    public void getMenu(final Handler<MenuAsset[]> handler) {
        String url = createUrl("/menus");
        GsonRequest<MenuAsset.MenuFieldHolder> request = new GsonRequest<MenuAsset.MenuFieldHolder>(Request.Method.GET, url, MenuAsset.MenuFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<MenuAsset.MenuFieldHolder>() {
            @Override
            public void onResponse(MenuAsset.MenuFieldHolder pResponse) throws JSONException {
                // The handler gets the items array of the menu inside the wrapper, not the wrapper
                // itself.
                handler.onSuccess(pResponse.menu.items);
            }
        });
        // With caching off, every getMenu call goes to the server.
        request.setShouldCache(false);
        addToRequestQueue(request);
    }

    @Override
    public void getPropertyAsset(double latitude, double longitude, final Handler<PropertyAsset> handler) {
        String url = createUrl("/properties");
        // The POST body is this parameter object serialised to JSON, holding the latitude and
        // longitude set just below.
        PropertyRequestParameter parameter = new PropertyRequestParameter();
        parameter.latitude = latitude;
        parameter.longitude = longitude;
        JSONObject jsonRequest = parseToJSONObject(parameter);
        // The reply is the PropertyAsset itself, with no wrapper field.
        GsonRequest<PropertyAsset> request = new GsonRequest<PropertyAsset>(Request.Method.POST, url, jsonRequest, PropertyAsset.class, handler, new RequestHelper.ListenerCatchingException<PropertyAsset>() {
            @Override
            public void onResponse(PropertyAsset pResponse) throws JSONException {
                handler.onSuccess(pResponse);
            }
        });
        // The cache key is the URL alone, so a reply for other coordinates must not be reused.
        request.setShouldCache(false);
        addToRequestQueue(request);
    }
}
