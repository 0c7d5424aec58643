/*
 * Sends no hits, unlike the real tracker, and only logs them at verbose level.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics tracker: sends nothing, logs each hit with its screen name.
 */
public class Tracker {

    private final String propertyId;
    private final Logger logger;
    private String screenName;

    Tracker(String propertyId, Logger logger) {
        this.propertyId = propertyId;
        this.logger = logger;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        if (logger.logLevel == Logger.LogLevel.VERBOSE) {
            Log.v("Tracker", propertyId + " " + screenName + " " + hit);
        }
    }
}
