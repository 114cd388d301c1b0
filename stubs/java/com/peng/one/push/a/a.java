package com.peng.one.push.a;

import android.content.Context;

/**
 * Stand-in for OnePush (com.peng.one.push, not served by any registry): OnePushCache, which the
 * app names by its short name a.a. It keeps this install's push token in SharedPreferences.
 */
public class a {
    private static final String PREFS = "one_push";
    private static final String KEY_TOKEN = "token";

    /**
     * getToken: the token of the last successful registration, or null before one.
     */
    public static String a(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
    }

    public static void putToken(Context context, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token)
                .apply();
    }
}
