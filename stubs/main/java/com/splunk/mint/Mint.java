/*
 * Stand-in for the vendor's Splunk Mint crash-reporting SDK, which no package registry serves.
 * Written from the app's call only: it remembers the session it was asked to start and sends
 * nothing anywhere.
 */
package com.splunk.mint;

import android.content.Context;

public class Mint {

    private static String apiKey;
    private static boolean sessionStarted;

    public static synchronized void initAndStartSession(Context context, String key) {
        apiKey = key;
        sessionStarted = true;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static boolean isSessionStarted() {
        return sessionStarted;
    }
}
