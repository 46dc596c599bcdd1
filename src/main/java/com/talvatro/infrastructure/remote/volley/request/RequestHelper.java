package com.talvatro.infrastructure.remote.volley.request;

import com.talvatro.application.SessionUserApplication;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * What the project's requests share: the listener that may throw, and the headers that tell the
 * gateway the client and the signed-in player.
 */
public class RequestHelper {

	/**
	 * Receives the parsed response; whatever it throws goes to the request's handler as a failure.
	 */
	public static abstract class ListenerCatchingException<T> {
		public abstract void onResponse(T response) throws JSONException;
	}

	public static Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		putIfSet(headers, "ClientID", SessionUserApplication.getClientID());
		putIfSet(headers, "Token", SessionUserApplication.getToken());
		putIfSet(headers, "Authorization", SessionUserApplication.getAuthToken());
		putIfSet(headers, "CorpProp", SessionUserApplication.getCorpProp());
		return headers;
	}

	private static void putIfSet(Map<String, String> headers, String name, String value) {
		if (value != null) {
			headers.put(name, value);
		}
	}
}
