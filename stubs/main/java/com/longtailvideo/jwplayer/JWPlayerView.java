/*
 * Stand-in for the vendor's JW Player Android SDK (no registry serves it in a form that runs on the JVM).
 * Own code written from the app's calls. It decodes and shows no video: it is a black frame that keeps the item it
 * is given and the player's state (playing or paused, position and duration in seconds, full screen), and reports a
 * local file that does not exist to the error listeners.
 */
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JWPlayerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VideoPlayerEvents.OnErrorListenerV2> errorListeners = new ArrayList<>();
    private PlaylistItem item;
    private boolean playing, fullscreen, backgroundAudio, pausedByLifecycle;
    private double position, duration;
    private long playStartedAt;

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public JWPlayerView(Context context, PlayerConfig config) {
        this(context, (AttributeSet) null);
        if (config.getFile() != null) {
            load(new PlaylistItem(config.getFile()));
            if (config.getAutostart()) {
                play();
            }
        }
    }

    /** Replaces the current item; playback stops and the position goes back to 0. */
    public void load(PlaylistItem item) {
        playing = false;
        this.item = item;
        position = 0;
        duration = readDuration(localFile(item.getFile()));
    }

    public void play() {
        if (item == null || playing) {
            return;
        }
        File file = localFile(item.getFile());
        if (file != null && !file.exists()) {
            // Listeners are often added right after play(), so the error arrives on the next loop turn.
            final ErrorEvent event = new ErrorEvent("File not found: " + file.getPath());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoPlayerEvents.OnErrorListenerV2 listener : new ArrayList<>(errorListeners)) {
                        listener.onError(event);
                    }
                }
            });
            return;
        }
        playing = true;
        playStartedAt = SystemClock.elapsedRealtime();
    }

    public void pause() {
        if (playing) {
            position = getPosition();
            playing = false;
        }
    }

    /** true pauses, false plays. */
    public void pause(boolean state) {
        if (state) {
            pause();
        } else {
            play();
        }
    }

    public void seek(long seconds) {
        position = duration > 0 ? Math.min(Math.max(0, seconds), duration) : Math.max(0, seconds);
        playStartedAt = SystemClock.elapsedRealtime();
    }

    /** Seconds played; while playing it runs with the clock up to the duration, when that is known. */
    public double getPosition() {
        double now = position;
        if (playing) {
            now += (SystemClock.elapsedRealtime() - playStartedAt) / 1000.0;
        }
        return duration > 0 ? Math.min(now, duration) : now;
    }

    /** Seconds; 0 while unknown (streams). */
    public double getDuration() {
        return duration;
    }

    public boolean getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        this.fullscreen = fullscreen;
    }

    /** This stand-in draws no controls, so there is nothing to show or hide. */
    public void setControls(boolean controls) {
    }

    public void setBackgroundAudio(boolean backgroundAudio) {
        this.backgroundAudio = backgroundAudio;
    }

    public void addOnErrorListener(VideoPlayerEvents.OnErrorListenerV2 listener) {
        errorListeners.add(listener);
    }

    /** Playback paused by onPause (unless background audio is on) goes on here. */
    public void onResume() {
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            play();
        }
    }

    public void onPause() {
        if (playing && !backgroundAudio) {
            pause();
            pausedByLifecycle = true;
        }
    }

    public void onDestroy() {
        pause();
        errorListeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /** The file behind a plain path or a file:// URI; null for a stream. */
    private static File localFile(String file) {
        if (file == null) {
            return null;
        }
        if (file.startsWith("file://")) {
            return new File(Uri.parse(file).getPath());
        }
        return file.contains("://") ? null : new File(file);
    }

    private static double readDuration(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return millis == null ? 0 : Long.parseLong(millis) / 1000.0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
