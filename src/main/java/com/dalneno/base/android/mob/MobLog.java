package com.dalneno.base.android.mob;

import android.util.Log;

/**
 * The app's log. Callers check DEBUG before they log, so a release run writes nothing; the
 * application switches it with setDebug while it starts.
 */
public class MobLog {

    public static boolean DEBUG = false;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Logs at debug level a message built with String.format, e.g. ("t", "%d items", 3).
     */
    public static void printf(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
