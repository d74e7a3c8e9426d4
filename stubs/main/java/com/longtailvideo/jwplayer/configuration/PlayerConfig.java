/*
 * Stand-in for the vendor's JW Player Android SDK (no registry serves it in a form that runs on the JVM).
 * Own code written from the app's calls: a player set-up holding the media file and whether it starts at once.
 */
package com.longtailvideo.jwplayer.configuration;

public class PlayerConfig {

    private final String file;
    private final boolean autostart;

    private PlayerConfig(Builder builder) {
        file = builder.file;
        autostart = builder.autostart;
    }

    public String getFile() {
        return file;
    }

    public boolean getAutostart() {
        return autostart;
    }

    public static class Builder {
        private String file;
        private boolean autostart;

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder autostart(boolean autostart) {
            this.autostart = autostart;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
