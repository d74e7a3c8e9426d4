/*
 * Plays audio through one MediaPlayer prepared asynchronously. onPrepared enables the button,
 * sizes the seek bar in whole seconds and starts playback. While playing, the updater runnable
 * calls showPosition once a second, and showPosition raises listened to the furthest second
 * reached. Back or Up reports listened against the full duration, pausing the activity pauses
 * playback, and onDestroy stops the updater before releasing the player. isPrepared gates every
 * call that needs a prepared player.
 */
package com.torridor.play_video;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.MeterialUtility;

/**
 * Plays an audio material: the downloaded copy at the "file_path" extra, or the material's media
 * URL streamed when there is none. Play/pause, a seek bar and the played and total times; leaving
 * records the part listened to (seconds) of the whole.
 */
public class Audio_Player_Activity extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private MeterialUtility mMeterialUtility;
    private MediaPlayer mediaPlayer;
    /**
     * Set only in onPrepared and cleared in onError. It guards seekTo, getCurrentPosition and the
     * progress report.
     */
    private boolean isPrepared;
    /**
     * Furthest position reached, in seconds.
     */
    private int listened;
    private ImageView ivPlayPause;
    private SeekBar seekBar;
    private TextView tvCurrent, tvTotal;
    private final Handler handler = new Handler();
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            showPosition();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // Reschedules itself only while playing, so a pause ends the chain at the next
                // run; togglePlay posts it again on start.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mMeterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        ivPlayPause = findViewById(R.id.iv_audio_play_pause);
        seekBar = findViewById(R.id.seekbar_audio_player);
        tvCurrent = findViewById(R.id.tv_audio_current);
        tvTotal = findViewById(R.id.tv_audio_total);
        if (mMeterialUtility != null) {
            setTitle(Html.fromHtml(mMeterialUtility.getTitle()));
            ((TextView) findViewById(R.id.tv_audio_title)).setText(Html.fromHtml(mMeterialUtility.getTitle()));
            ((TextView) findViewById(R.id.tv_audio_desc)).setText(Html.fromHtml(mMeterialUtility.getDescription()));
        }
        String source = getIntent().getStringExtra("file_path");
        if (TextUtils.isEmpty(source) && mMeterialUtility != null) {
            source = mMeterialUtility.getMaterial_media_file_url();
        }
        // Stays disabled until onPrepared, so togglePlay cannot start a player that is still
        // preparing.
        ivPlayPause.setEnabled(false);
        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isPrepared) {
                    // The bar counts seconds and seekTo takes milliseconds; for example, progress
                    // 75 seeks to 75000.
                    mediaPlayer.seekTo(seekBar.getProgress() * 1000);
                    showPosition();
                }
            }
        });
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(source);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.audio_cannot_play, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        ivPlayPause.setEnabled(true);
        // Integer division drops the part second: a 185400 ms track gives a maximum of 185.
        seekBar.setMax(mp.getDuration() / 1000);
        tvTotal.setText(Utils.diffDate(mp.getDuration() / 1000));
        togglePlay();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reaching the end counts the whole track as listened, even if parts were skipped by
        // seeking.
        listened = mp.getDuration() / 1000;
        ivPlayPause.setImageResource(R.drawable.button_play);
        showPosition();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        isPrepared = false;
        ivPlayPause.setEnabled(false);
        Toast.makeText(this, R.string.audio_cannot_play, Toast.LENGTH_LONG).show();
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
        // after it.
        return true;
    }

    private void togglePlay() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            ivPlayPause.setImageResource(R.drawable.button_play);
        } else {
            mediaPlayer.start();
            ivPlayPause.setImageResource(R.drawable.button_pause);
            handler.post(updater);
        }
    }

    private void showPosition() {
        if (!isPrepared) {
            return;
        }
        int seconds = mediaPlayer.getCurrentPosition() / 1000;
        // listened only grows. If playback reached 120 s and the user seeks back to 30 s, it stays
        // 120.
        listened = Math.max(listened, seconds);
        seekBar.setProgress(seconds);
        tvCurrent.setText(Utils.diffDate(seconds));
    }

    @Override
    public void onBackPressed() {
        if (mMeterialUtility != null && isPrepared) {
            // Refreshes listened from the current position first, so seconds played since the last
            // tick are counted. A 100 s listen of a 185 s track sends "100" and "185".
            showPosition();
            SubmitData.submitProgress(this, mMeterialUtility, String.valueOf(listened), String.valueOf(mediaPlayer.getDuration() / 1000), "", "", "");
        }
        super.onBackPressed();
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
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Pausing through togglePlay keeps the button icon in step with the player.
            togglePlay();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the callbacks first stops a pending updater from running after the player is
        // released and set to null.
        handler.removeCallbacks(updater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
