/*
 * Turns Volley errors into text the user can read, mostly from string resources, and for status
 * 412 shows the server's own dialog. getMessage checks in a fixed order: timeout, then server or
 * auth failure, then network failure, then anything else. For server failures the raw response
 * body comes first, and the status-based text is used only when the body decodes to empty.
 * trimMessage is the JSON helper used by the 412 dialog; it returns "" instead of throwing.
 */
package com.talvatro.infrastructure.remote.volley.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obtaza.component.view.dialog.AlertDialogBuilder;
import com.talvatro.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyErrorHelper {


	/**
	 * error is typed Object. It is cast to VolleyError only inside the server branch, where it is
	 * already known to be a ServerError or an AuthFailureError.
	 */
	public static String getMessage(Object error, Context context) {


		if (error instanceof TimeoutError) {
			return context.getResources().getString(R.string.general_server_down);
		}
		else if (isServerProblem(error)) {
            // the server's response body is passed through as the message; without one, the
            // status's own text is shown
            String json = handleServerTalvatroJson(error);
            return json.isEmpty() ? handleServerError(error, context) : json;
		}
		else if (isNetworkProblem(error)) {
            //set error message for no connection
			return context.getResources().getString(R.string.networking_error);
		}
        else {
			return context.getResources().getString(R.string.general_error);
		}
	}

	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }


    /**
     * Returns "" when there is no response or no body, or when the charset is not supported.
     * Otherwise it decodes the bytes with the charset from the response headers; Volley falls back
     * to ISO-8859-1 when none is declared.
     */
    private static String handleServerTalvatroJson(Object err) {
        String json = "";
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;
        if (response != null && response.data != null) {
            try {
                json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return json;

    }

	/**
	 * The status decides the resource. Any code that is not listed, for example 418, gives
	 * general_server_down. With no response at all the result is general_error.
	 */
	private static String handleServerError(Object err, Context context) {
		VolleyError error = (VolleyError) err;
		
		String result = "";

		NetworkResponse response = error.networkResponse;
		
		if (response != null) {
		switch (response.statusCode) {
		  case 404:{
                result =context.getResources().getString(R.string.http_error_404);
            }
			  break;
		  case 401:{
                result =context.getResources().getString(R.string.http_error_401);
            }
			  break;
		  case 400:{
                result =context.getResources().getString(R.string.http_error_400);
            }
			  break;
		  case 402:{
                result =context.getResources().getString(R.string.http_error_402);
            }
			  break;
		  case 403:{
                result =context.getResources().getString(R.string.http_error_403);
            }
			  break;
		  case 502:{
                result =context.getResources().getString(R.string.http_error_502);
            }
			  break;
		  case 503:{
                result =context.getResources().getString(R.string.http_error_503);
            }
			  break;
		  case 304:{
                result =context.getResources().getString(R.string.http_error_304);
            }
			  break;
		  case 500:{
                result =context.getResources().getString(R.string.http_error_500);
            }
			  break;
		  default:{
                result = context.getResources().getString(R.string.general_server_down);
            }
                break;
		  }
		}
        else {
			result = context.getResources().getString(R.string.general_error);
        }

		return result;
	}

	/**
	 * Acts only on status 412 with a body; every other status, and a missing body, does nothing.
	 * The value under "error" is read as text and parsed a second time for "title" and "body". If
	 * any of these lookups fails it yields "", so the dialog may show empty text.
	 */
	public static void onNeedMoreTimeError(VolleyError error, Context context) {
		NetworkResponse response = error.networkResponse;
		if (response != null && response.data != null) {
		switch (response.statusCode) {
		  case 412:

			  // Decodes with the platform default charset and not the header charset that
			  // handleServerTalvatroJson uses.
			  String json = new String(response.data);
			  json = trimMessage(json, "error");
			  String title = trimMessage(json, "title");
			  String body = trimMessage(json, "body");

			  AlertDialogBuilder builder = new AlertDialogBuilder(context);
			  builder.showAlertDialog(title, body);
			  break;

		  }
		} 
	}

	/**
	 * Returns the key's value as a string. For example, {"title":"Hi"} with "title" gives "Hi". It
	 * gives "" if the text is not a JSON object or the key is missing, because getString throws
	 * JSONException for a missing key.
	 */
	public static String trimMessage(String json, String key){
		String trimmedString = "";

		try{
			JSONObject obj = new JSONObject(json);
			trimmedString = obj.getString(key);
		} catch(JSONException e){
			e.printStackTrace();
			return "";
		}

		return trimmedString;
	}
}
