/*
 * Opens the URL passed in the KEY_LODGING_MENU_URL extra in a full-screen WebView with JavaScript
 * enabled.
 */
package com.talvatro.application.activity.lodging.details;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_lodging_details_menu)
public class LodgingMenuActivity extends AbstractFragmentActivity {

    public static final String KEY_LODGING_MENU_URL = "KEY_LODGING_MENU_URL";

    @InjectView(R.id.activity_lodging_details_menu_webview)
    private WebView mWebView;

    @InjectExtra(KEY_LODGING_MENU_URL)
    private String mLodgingMenuUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // JavaScript is enabled so scripted pages run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView rather than being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mLodgingMenuUrl);

    }


}
