package com.talvatro.application.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient for HTML shown inside the app: a tapped link is not loaded in the WebView but
 * handed to the browser (or whatever app handles the URL) through ACTION_VIEW.
 */
public class WebViewClientExtern extends WebViewClient {

	private Context mContext;

	/**
	 * Callers pass the application context, so the intent is started in a new task.
	 */
	public WebViewClientExtern(Context context) {
		mContext = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		return true;
	}
}
