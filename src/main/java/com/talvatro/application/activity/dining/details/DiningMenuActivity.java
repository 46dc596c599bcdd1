package com.talvatro.application.activity.dining.details;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_dining_details_menu)
public class DiningMenuActivity extends AbstractFragmentActivity {

    /**
     * DiningDetailsActivity puts the menu URL under this literal key.
     */
    public static final String KEY_DINING_MENU_URL = "KEY_DINING_MENU_URL";

    @InjectView(R.id.activity_dining_details_menu_webview)
    private WebView mWebView;

    @InjectExtra(KEY_DINING_MENU_URL)
    private String mDiningMenuUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // JavaScript is enabled so the restaurant menu page's scripts can run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links keep loading inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mDiningMenuUrl);
    }

}
