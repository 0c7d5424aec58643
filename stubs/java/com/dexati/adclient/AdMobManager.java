package com.dexati.adclient;

import android.app.Application;

/**
 * Stand-in for the interstitial ad service: it never has an ad ready, so show() is never reached.
 */
public class AdMobManager {

    public static boolean isReady(Application application) {
        return false;
    }

    public static void show() {
    }
}
