/*
 * Sets up a WebView with JavaScript, DOM storage and playback that needs no tap, then chooses what
 * to load from the extra's text. Text starting with "<" is wrapped in a zero-margin page; anything
 * else is loaded as a URL. Pause, resume and destroy are passed on to the WebView with the
 * activity's lifecycle.
 */
package com.torridor.play_video;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.utility.MeterialUtility;

/**
 * Plays a video that the in-app player cannot: the "file_url" extra, a link (URL) loaded as a page
 * or an embed (IFRAME) markup shown as is, under the material's title.
 */
public class VideoPlay_OnlineActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_online);
        MeterialUtility meterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        if (meterialUtility != null) {
            setTitle(Html.fromHtml(meterialUtility.getTitle()));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        webView = findViewById(R.id.wv_online_video);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets an embedded player start without the user first tapping inside the page.
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        // Keeps followed links inside this WebView rather than handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("file_url");
        // A missing extra becomes "", so the trim calls below cannot fail on null.
        if (url == null) {
            url = "";
        }
        // Leading whitespace is ignored, so " <iframe ...>" is treated as markup.
        if (url.trim().startsWith("<")) {
            webView.loadDataWithBaseURL(null, "<html><body style=\"margin:0\">" + url + "</body></html>", "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url.trim());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Asks the page to pause what it can while the activity is hidden; onResume below restarts
        // it.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView's resources go with the activity.
        webView.destroy();
        super.onDestroy();
    }
}
