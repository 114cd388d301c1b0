package com.mob;

import android.content.Context;

/**
 * Stand-in for the Mob SDK core (not served by any registry): it keeps the application context
 * that ShareSDK's platforms work with.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
