/*
 * Extends the quiz screen with a JW Player view above the quiz. The parent does the setup, using
 * the layout and material key given by the overrides. Afterwards this class loads and plays the
 * material's media URL, if there is one, and passes resume, pause and destroy on to the player.
 */
package com.torridor.video_quiz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.torridor.R;
import com.torridor.quiz.MainActivity;

/**
 * A video quiz (material type MULTIMEDIAQUIZ, extra "meterial_utility"): the material's video
 * plays above the quiz, which works as in the quiz screen.
 */
public class VideoQuizActivity extends MainActivity {
    private JWPlayerView playerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent's onCreate may already have finished the screen; returning here leaves
        // playerView null, and the lifecycle methods below then skip the player.
        if (isFinishing()) {
            return;
        }
        playerView = findViewById(R.id.playerView);
        // With no media URL nothing is loaded, and the quiz still works without video.
        if (!TextUtils.isEmpty(meterialUtility.getMaterial_media_file_url())) {
            playerView.load(new PlaylistItem(meterialUtility.getMaterial_media_file_url()));
            playerView.play();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_quiz;
    }

    @Override
    protected String getMaterialKey() {
        return "meterial_utility";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The player is paused before super.onPause and destroyed before super.onDestroy, so it
        // stops while the activity is still in its earlier state.
        if (playerView != null) {
            playerView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (playerView != null) {
            playerView.onDestroy();
        }
        super.onDestroy();
    }
}
