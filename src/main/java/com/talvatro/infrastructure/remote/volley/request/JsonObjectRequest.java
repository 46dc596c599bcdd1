/*
 * Sends a request with an optional JSON body and hands the answer to a listener as a JSONObject.
 * The response bytes are decoded on a Volley worker thread with the charset their headers name and
 * parsed there. A parse failure becomes a ParseError and, like network errors and exceptions
 * thrown by the listener, ends in the handler's onFail.
 */
package com.talvatro.infrastructure.remote.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.talvatro.infrastructure.remote.handler.Handler;

import org.json.JSONObject;

import java.util.Map;

/**
 * A request answered by a JSON object, with the project's headers; errors, and whatever the
 * listener throws, reach the handler's onFail.
 */
public class JsonObjectRequest extends JsonRequest<JSONObject> {

	private final Handler<?> mHandler;
	private final RequestHelper.ListenerCatchingException<JSONObject> mListener;

	public JsonObjectRequest(int method, String url, JSONObject body, Handler<?> handler, RequestHelper.ListenerCatchingException<JSONObject> listener) {
		// The null listeners given to JsonRequest are never used, because deliverResponse and
		// deliverError are overridden below.
		super(method, url, body == null ? null : body.toString(), null, null);
		mHandler = handler;
		mListener = listener;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return RequestHelper.getHeaders();
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		try {
			mListener.onResponse(response);
		} catch (Exception e) {
			// A JSONException from the listener ends here as a failure.
			mHandler.onFail(e);
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		mHandler.onFail(error);
	}
}
