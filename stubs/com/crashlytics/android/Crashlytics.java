package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Crashlytics crash-report SDK, which is not served: it keeps the values the app
 * gives it.
 */
public class Crashlytics {
    /**
     * Kept only here; Crashlytics attaches these to crash reports.
     */
    public static final Map<String, String> values = new HashMap<>();

    public static void setString(String key, String value) {
        values.put(key, value);
    }

    public static void setUserIdentifier(String identifier) {
        values.put("userIdentifier", identifier);
    }

    public static void setUserName(String name) {
        values.put("userName", name);
    }
}
