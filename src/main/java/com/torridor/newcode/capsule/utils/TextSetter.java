package com.torridor.newcode.capsule.utils;

import android.text.Html;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Puts text that may hold HTML markup into a view; null shows as empty.
 */
public class TextSetter {

    public static void setText(TextView textView, String text) {
        textView.setText(Html.fromHtml(text == null ? "" : text));
    }

    public static void setText(WebView webView, String text) {
        webView.loadDataWithBaseURL(null, "<html><body>" + (text == null ? "" : text) + "</body></html>", "text/html", "utf-8", null);
    }
}
