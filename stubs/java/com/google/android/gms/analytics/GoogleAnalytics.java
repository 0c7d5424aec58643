package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service: it sends nothing; its trackers log each hit.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();

    /**
     * context goes unused here, unlike the real one.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public Tracker newTracker(String propertyId) {
        return new Tracker(propertyId, logger);
    }
}
