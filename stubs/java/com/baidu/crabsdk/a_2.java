package com.baidu.crabsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu CrabSDK, the crash report SDK (not served by any registry; the SDK ships with
 * short names, and the app names its entry class a_2). It follows the app's screens so that a
 * report could say where the app was; there is no report server, so with the debug flag on the
 * steps go to the log.
 */
public class a_2 {
    private static final String TAG = "CrabSDK";
    private static volatile boolean debug;
    private static volatile String currentPage;

    /**
     * init, with the app key.
     */
    public static void a(Application application, String appKey) {
        log("init " + application.getPackageName());
    }

    /**
     * Turns the debug flag (logging) on or off.
     */
    public static void a(boolean enable) {
        debug = enable;
    }

    /**
     * onResume: the activity becomes the current page.
     */
    public static void a(Activity activity) {
        currentPage = activity.getClass().getName();
        log("resume " + currentPage);
    }

    /**
     * onPause: the current page is left.
     */
    public static void b(Activity activity) {
        log("pause " + currentPage);
        currentPage = null;
    }

    /**
     * onStart of a screen.
     */
    public static void a(Context context) {
        log("start " + context.getClass().getName());
    }

    /**
     * onStop of a screen.
     */
    public static void b(Context context) {
        log("stop " + context.getClass().getName());
    }

    private static void log(String step) {
        if (debug) {
            Log.d(TAG, step);
        }
    }
}
