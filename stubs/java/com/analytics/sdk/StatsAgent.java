package com.analytics.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the maker's analytics SDK (not served by any registry): the install's channel,
 * read from the manifest's meta-data CHANNEL and CHANNEL_ID, and the app's events, recorded as
 * AnalyticsAgent records sessions.
 */
public class StatsAgent {

    /**
     * The channel the app was installed from, or null when the manifest names none.
     */
    public static String getChannel(Context context) {
        return metaData(context, "CHANNEL");
    }

    public static String getChannelId(Context context) {
        return metaData(context, "CHANNEL_ID");
    }

    public static void onEvent(Context context, int eventId) {
        AnalyticsAgent.record("event " + eventId);
    }

    public static void onEvent(Context context, int eventId, String label) {
        AnalyticsAgent.record("event " + eventId + " " + label);
    }

    private static String metaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
