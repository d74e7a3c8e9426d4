/*
 * Opens the launch URL from the intent in a web view with scripts and DOM storage on, and shows
 * the material's title when one was passed. Back steps through the page history before leaving the
 * screen.
 */
package com.torridor.home;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.utility.MeterialUtility;

/**
 * Plays a SCORM / Tin Can package in a web view: "url" (its launch address), under the title of
 * the material in "meterial_utility".
 */
public class OnlineScromActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);
        MeterialUtility meterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        if (meterialUtility != null) {
            ((TextView) findViewById(R.id.tv_link_title)).setText(meterialUtility.getTitle());
        }
        mWebView = findViewById(R.id.wv_link);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser, which the Back handling depends on.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
