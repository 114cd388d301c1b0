package com.analytics.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's analytics SDK (not served by any registry): it records the app's
 * sessions (start and stop of each screen). There is no analytics server to send them to, so in
 * debug mode they go to the log.
 */
public class AnalyticsAgent {
    static final String TAG = "Analytics";
    static volatile boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context, AnalyticsConfig analyticsConfig) {
        record("init app " + analyticsConfig.appId);
    }

    public static void onStart(Context context) {
        record("start " + context.getClass().getName());
    }

    public static void onStop(Context context) {
        record("stop " + context.getClass().getName());
    }

    static void record(String event) {
        if (debug) {
            Log.d(TAG, event);
        }
    }
}
