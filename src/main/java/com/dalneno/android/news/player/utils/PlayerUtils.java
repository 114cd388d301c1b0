package com.dalneno.android.news.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's stored numbers, kept in its own preferences under string keys (RawCache keeps them
 * in memory too): the play position of a video by its URL, and how often a URL was played.
 */
public class PlayerUtils {

    private static final String PREF_NAME = "player_values";

    private static final String PLAY_COUNT_PREFIX = "play_count_";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, int value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * 0 for a key never stored.
     */
    public static long getValue(Context context, String key) {
        return getPreferences(context).getLong(key, 0);
    }

    /**
     * Counts one more play of the URL.
     */
    public static void recordPlay(Context context, String url) {
        String key = PLAY_COUNT_PREFIX + url;
        putValue(context, key, (int) getValue(context, key) + 1);
    }
}
