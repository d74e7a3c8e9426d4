/*
 * Stand-in for the vendor's JW Player Android SDK (no registry serves it in a form that runs on the JVM).
 * Own code written from the app's calls: a playback error and its message.
 */
package com.longtailvideo.jwplayer.events;

public class ErrorEvent {

    private final String message;

    public ErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
