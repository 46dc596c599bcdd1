/*
 * Sends a request with an optional JSON body and turns the response into an instance of the given
 * class with Gson. Built on Request itself, it supplies its own body, content type and the shared
 * headers. The response is decoded with the charset its headers name; a Gson failure becomes a
 * ParseError, which, like any network error or exception from the listener, reaches the handler's
 * onFail.
 */
package com.talvatro.infrastructure.remote.volley.request.gson;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.talvatro.infrastructure.remote.handler.Handler;
import com.talvatro.infrastructure.remote.volley.request.RequestHelper;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A request whose JSON response Gson reads into the given class. Errors, and whatever the listener
 * throws, reach the handler's onFail.
 */
public class GsonRequest<T> extends Request<T> {

	private static final String PROTOCOL_CHARSET = "utf-8";

	private final Gson mGson = new Gson();
	private final Class<T> mClass;
	private final JSONObject mBody;
	private final Handler<?> mHandler;
	private final RequestHelper.ListenerCatchingException<T> mListener;

	/**
	 * Without a body: getBody then returns null.
	 */
	public GsonRequest(int method, String url, Class<T> clazz, Handler<?> handler, RequestHelper.ListenerCatchingException<T> listener) {
		this(method, url, null, clazz, handler, listener);
	}

	public GsonRequest(int method, String url, JSONObject body, Class<T> clazz, Handler<?> handler, RequestHelper.ListenerCatchingException<T> listener) {
		// No error listener goes to Request; deliverError below sends errors to the handler
		// instead.
		super(method, url, null);
		mClass = clazz;
		mBody = body;
		mHandler = handler;
		mListener = listener;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return RequestHelper.getHeaders();
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=" + PROTOCOL_CHARSET;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		try {
			// The body is encoded in UTF-8 to match the content type; a null body, or an encoding
			// failure, sends no body.
			return mBody == null ? null : mBody.toString().getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// For example a response that is not valid JSON for mClass makes fromJson throw, which
			// ends in onFail.
			return Response.success(mGson.fromJson(json, mClass), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		try {
			mListener.onResponse(response);
		} catch (Exception e) {
			mHandler.onFail(e);
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		mHandler.onFail(error);
	}
}
