package com.torridor.play_video;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.utility.MeterialUtility;

/**
 * Shows a web page in the app: the media URL of the material in "meterial_utility" under its
 * title, or "url" under "name". A material counts as seen through once the user leaves the page it
 * loaded.
 */
public class Link_Activity extends BaseActivity {

    private MeterialUtility mMeterialUtility;
    private WebView mWebView;
    private boolean isSubmitted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);
        mMeterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        String url;
        String title;
        if (mMeterialUtility != null) {
            url = mMeterialUtility.getMaterial_media_file_url();
            title = mMeterialUtility.getTitle();
        } else {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("name");
        }
        ((TextView) findViewById(R.id.tv_link_title)).setText(title);
        mWebView = findViewById(R.id.wv_link);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        if (TextUtils.isEmpty(url) || url.equalsIgnoreCase("null")) {
            Toast.makeText(this, "Sorry! Content is missing", Toast.LENGTH_SHORT).show();
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // recorded as read only when a page was loaded
        if (mMeterialUtility != null && !isSubmitted && mWebView.getUrl() != null) {
            isSubmitted = true;
            SubmitData.submitProgress(this, mMeterialUtility, "1", "1", "", "", "");
        }
        super.finish();
    }
}
