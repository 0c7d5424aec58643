package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics hit builders: an app view hit is a map with its type.
 */
public class HitBuilders {

    public static class AppViewBuilder {
        /**
         * Only the type ever goes in, unlike the real builder.
         */
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
