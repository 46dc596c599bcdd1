/*
 * Loads the URL passed under KEY_CUSTOMSTACKDETAILS_MENU_URL into a WebView with JavaScript
 * enabled. Setting a plain WebViewClient keeps links that are followed inside this WebView rather
 * than handing them to another app.
 */
package com.talvatro.application.activity.custom.details;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_lodging_details_menu)
public class CustomStackDetailsMenuActivity
        extends AbstractFragmentActivity {

    public static final String KEY_CUSTOMSTACKDETAILS_MENU_URL = "KEY_CUSTOMSTACKDETAILS_MENU_URL";

    @InjectView(R.id.activity_lodging_details_menu_webview)
    private WebView mWebView;

    @InjectExtra(KEY_CUSTOMSTACKDETAILS_MENU_URL)
    private String mCustomStackDetailsMenuUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());

        // Loaded last, so the first page already runs with JavaScript enabled and the client
        // attached.
        mWebView.loadUrl(mCustomStackDetailsMenuUrl);
    }

}
