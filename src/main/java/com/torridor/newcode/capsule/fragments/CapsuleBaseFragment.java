package com.torridor.newcode.capsule.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.torridor.newcode.capsule.model.Capsule;
import com.torridor.socialkms.fragments.BaseFragment;

/**
 * One page of a capsule. The "capsule" argument is read in onCreate (bundle, capsule, url); the
 * view is inflated from getLayoutID() and bound, init() fills it, and when the page has a video
 * view (set by init or found by getVideoViewID()) the capsule's url plays there in a player.
 */
public abstract class CapsuleBaseFragment extends BaseFragment {

    protected Bundle bundle;
    protected Capsule capsule;
    protected String url = "";
    protected View view;
    protected LinearLayout videoView;
    private JWPlayerView playerView;
    private Unbinder unbinder;

    public abstract void init();

    public abstract int getLayoutID();

    /**
     * The id of the layout's video container, or 0 when the page has none.
     */
    public abstract int getVideoViewID();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments() != null ? getArguments() : new Bundle();
        capsule = bundle.getParcelable("capsule");
        if (capsule == null) {
            capsule = new Capsule();
        }
        url = capsule.getUrl() == null ? "" : capsule.getUrl();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutID(), container, false);
        unbinder = ButterKnife.bind(this, view);
        init();
        if (videoView == null && getVideoViewID() != 0) {
            videoView = view.findViewById(getVideoViewID());
        }
        if (videoView != null && !TextUtils.isEmpty(url)) {
            PlayerConfig config = new PlayerConfig.Builder().file(url).autostart(false).build();
            playerView = new JWPlayerView(getActivity(), config);
            playerView.setControls(true);
            videoView.addView(playerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (playerView != null) {
            playerView.onDestroy();
            playerView = null;
        }
        videoView = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected String getTitle() {
        return capsule != null ? capsule.getTitle() : null;
    }
}
