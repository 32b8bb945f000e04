/*
 * Opens one URL, passed in the launching intent, in a WebView. Callers build that intent with
 * newIntent, which stores the URL under the private extra key that onCreate reads back.
 */
package com.norrira.cellcomtv.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrira.cellcomtv.R;

/**
 * Shows one web page (terms, forgot password, join) in a WebView; links open in the same view.
 */
public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "extra_url";

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
