/*
 * The view is a single ImageView built in code and loaded by Glide, with a placeholder while the
 * image arrives and a broken-image drawable if loading fails.
 */
package com.torridor.newcode.capsule.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torridor.R;

/**
 * Shows the image at the "url" argument at full size; a tap closes it.
 */
public class ImageDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Without arguments the url is null, so there is no image to load.
        String url = getArguments() != null ? getArguments().getString("url") : null;
        // Glide.with(this) ties the request to this fragment, so it stops when the dialog goes
        // away.
        Glide.with(this).load(url).fitCenter().placeholder(R.drawable.ic_image).error(R.drawable.ic_broken_image).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return imageView;
    }
}
