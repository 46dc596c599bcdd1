package com.talvatro.infrastructure.remote.volley.client;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.inject.Inject;
import com.talvatro.Constant;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the REST clients. Every request goes to END_POINT_URI and through the one request
 * queue of the process.
 */
public abstract class AbstractVolleyRestClient {

	/**
	 * Read on every call of createUrl, so a new value takes effect with the next request.
	 */
	public static String END_POINT_URI = Constant.END_POINT_URI;

	@Inject
	private ImageLoaderVolley mImageLoaderVolley;

	protected String createUrl(String url) {
		return END_POINT_URI + url;
	}

	/**
	 * The object's fields as Gson writes them; null fields are left out.
	 */
	protected JSONObject parseToJSONObject(Object object) {
		try {
			return new JSONObject(new Gson().toJson(object));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	protected void addToRequestQueue(Request<?> request) {
		mImageLoaderVolley.getRequestQueue().add(request);
	}
}
