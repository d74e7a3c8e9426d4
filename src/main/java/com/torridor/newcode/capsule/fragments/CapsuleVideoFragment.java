/*
 * newInstance stores the capsule under the "capsule" argument that CapsuleBaseFragment reads in
 * onCreate. init then runs from onCreateView once the layout named below has been inflated and
 * bound.
 */
package com.torridor.newcode.capsule.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.capsule.model.Capsule;
import com.torridor.newcode.capsule.utils.TextSetter;

/**
 * A capsule page for a video material: its title and description over the player, which the base
 * class puts into the layout's video view.
 */
public class CapsuleVideoFragment extends CapsuleBaseFragment {

    public static CapsuleVideoFragment newInstance(Capsule capsule) {
        Bundle bundle = new Bundle();
        CapsuleVideoFragment fragment = new CapsuleVideoFragment();
        bundle.putParcelable("capsule", capsule);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init() {
        TextSetter.setText((TextView) view.findViewById(R.id.text_capsule_title_cois), capsule.getTitle());
        WebView description = view.findViewById(R.id.text_capsule_description_cois);
        // An empty or null description hides the web view entirely instead of leaving a blank
        // area.
        if (TextUtils.isEmpty(capsule.getDescription())) {
            description.setVisibility(View.GONE);
        } else {
            TextSetter.setText(description, capsule.getDescription());
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_capsule_cois_video;
    }

    /**
     * The base class looks up this container only if init left videoView unset, and adds the
     * player to it only when the capsule has a url.
     */
    @Override
    public int getVideoViewID() {
        return R.id.video_view_capsule;
    }
}
