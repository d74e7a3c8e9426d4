/*
 * Shows one capsule, passed in the fragment arguments, as a title, a WebView description and
 * either an image or a video. The url field it inherits decides the mode: a url containing "mp4"
 * selects the video layout and video view id. Any other non-empty url is loaded into the image
 * with Glide, and tapping that image opens ImageDialog with the same url. An empty description
 * hides the WebView, and an empty or null url hides the image.
 */
package com.torridor.newcode.capsule.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torridor.R;
import com.torridor.newcode.capsule.model.Capsule;
import com.torridor.newcode.capsule.utils.ImageDialog;
import com.torridor.newcode.capsule.utils.TextSetter;

public class CapsuleCoISFragment extends CapsuleBaseFragment  implements View.OnClickListener{

    @BindView(R.id.text_capsule_description_cois)
    public WebView description;

    @BindView(R.id.text_capsule_title_cois)
    public TextView title;

    @Nullable
    @BindView(R.id.image_capsule_cois)
    public ImageView image;


    boolean expanded = false;

    public static CapsuleCoISFragment newInstance(Capsule capsule){

        Bundle bundle = new Bundle();
        CapsuleCoISFragment fragment = new CapsuleCoISFragment();
        // The capsule is stored under the "capsule" key, and CapsuleQuizFragment uses the same
        // key.
        bundle.putParcelable("capsule",capsule);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Capsules whose url points to an mp4 are shown in the video view
    @Override
    public int getVideoViewID() {
        // The match is a plain substring test, so "clip.mp4" selects the video view, while
        // "pic.png" or an empty url returns 0, meaning no video view.
        if(!TextUtils.isEmpty(url) && url.contains("mp4")){
            return R.id.video_view_capsule;
        }
        else {
            return 0;
        }
    }

    @Override
    public void init() {

        if(TextUtils.isEmpty(capsule.getDescription())){
            description.setVisibility(View.GONE);
        } else {
            TextSetter.setText(description, capsule.getDescription());
        }

        TextSetter.setText(title,capsule.getTitle());

        if(url!=null && !url.equalsIgnoreCase("")) {

            // A return of 0 means the url is not a video, so it is treated as an image.
            if (getVideoViewID() == 0) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    image.setMaxHeight(-1);
                }
                // fitCenter scales the image to fit, the transformed result is cached on disk, and
                // ic_image or ic_broken_image is shown while loading or on failure.
                Glide.with(getContext())
                        .load(url)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.ic_image)
                        .error(R.drawable.ic_broken_image)
                        .into(image);

                image.setOnClickListener(this);
            } else {

                // image is an optional binding, so it may be null in the video layout.
                if (image != null) image.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    // On releases before KitKat the video view is not looked up here, and
                    // videoView keeps whatever value it had.
                    videoView = view.findViewById(getVideoViewID());
                }

            }
        } else {
            image.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutID() {
        // This is the same "mp4" test as getVideoViewID, so the chosen layout and the video view
        // id agree.
        if(url.contains("mp4")) return R.layout.item_capsule_cois_video;
        return R.layout.item_capsule_cois;
    }

    // Opens the image full size in a dialog
    @Override
    public void onClick(View view) {

        DialogFragment dialog = new ImageDialog();
        final Bundle bundle = new Bundle();
        // The dialog reads the image location from the "url" argument.
        bundle.putString("url",url);
        dialog.setArguments(bundle);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The dialog is shown only on KitKat and later, with an empty tag.
            dialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }
}
