package com.torridor.mixpanalManager;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

/**
 * Analytics settings. mixpanelAPI is created from the first Context that needs it (see
 * MixPanelManager) and then shared by the whole app.
 */
public class AppConstants {

    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    public static MixpanelAPI mixpanelAPI;
}
