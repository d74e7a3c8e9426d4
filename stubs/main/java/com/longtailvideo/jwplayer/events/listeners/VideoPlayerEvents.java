/*
 * Stand-in for the vendor's JW Player Android SDK (no registry serves it in a form that runs on the JVM).
 * Own code written from the app's calls: the player's listener types.
 */
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.ErrorEvent;

public interface VideoPlayerEvents {

    interface OnErrorListenerV2 {
        void onError(ErrorEvent errorEvent);
    }
}
