/*
 * Stand-in for the vendor's JW Player Android SDK (no registry serves it in a form that runs on the JVM).
 * Own code written from the app's calls: one media item, a local path or a URL.
 */
package com.longtailvideo.jwplayer.media.playlists;

public class PlaylistItem {

    private final String file;

    public PlaylistItem(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }
}
