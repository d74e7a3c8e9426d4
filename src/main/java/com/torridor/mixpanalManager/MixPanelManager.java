package com.torridor.mixpanalManager;

/**
 * Placeholder so this branch compiles on its own; the full class comes from the infra branch.
 */
public class MixPanelManager {
    private static MixPanelManager instance;

    public static MixPanelManager getInstance() {
        if (instance == null) {
            instance = new MixPanelManager();
        }
        return instance;
    }
}
