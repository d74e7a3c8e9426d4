package com.torridor.downloadImages;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads feed and material images from their URLs into image views, cached by Picasso.
 */
public class NewsFeedImageDownloader {

    private Context mContext;

    public NewsFeedImageDownloader(Context context) {
        mContext = context;
    }

    public void displayImage(String url, ImageView imageView) {
        Picasso.with(mContext).load(url).into(imageView);
    }
}
