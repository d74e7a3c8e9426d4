package com.torridor.newcode.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

/**
 * Plays background audio in a loop while started: the "url" extra, a stream or a file path. An
 * empty url plays nothing and stops the service; stopping the service stops the sound.
 */
public class OnlineAudioPlayingService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private MediaPlayer mediaPlayer;
    private String source;

    /**
     * What to play for this start request; empty for nothing.
     */
    protected String getSource(Intent intent) {
        return intent.getStringExtra("url");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String newSource = intent != null ? getSource(intent) : null;
        if (TextUtils.isEmpty(newSource)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A second start with the same audio keeps it playing rather than starting it over.
        if (mediaPlayer != null && newSource.equals(source)) {
            return START_NOT_STICKY;
        }
        release();
        source = newSource;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(source);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("AudioService", "Cannot play " + source, e);
            release();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        stopSelf();
        return true;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        source = null;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
