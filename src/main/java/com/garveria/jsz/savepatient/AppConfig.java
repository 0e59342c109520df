package com.garveria.jsz.savepatient;

/**
 * App-wide state set during start-up.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    /**
     * Set once the IM SDK, UIKit and notification setup of the main process has run.
     */
    private boolean initialized;

    public static AppConfig getInstance() {
        return instance;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
