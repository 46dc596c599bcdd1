/*
 * A WebView that sets its own background to transparent in both constructors, so whatever sits
 * behind it shows through, and that loads HTML strings directly as UTF-8 text.
 */
package com.talvatro.application.widget.webview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewTransparent extends WebView {

	public WebViewTransparent(Context context) {
		super(context);
		this.setBackgroundColor(Color.TRANSPARENT);
	}

	public WebViewTransparent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundColor(Color.TRANSPARENT);
	}

	public void loadHtml(String html) {
		this.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
	}
}
