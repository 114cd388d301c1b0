package com.peng.one.push.b;

import android.util.Log;

/**
 * Stand-in for OnePush (com.peng.one.push, not served by any registry): OneLog, which the app
 * names by its short name b.a.
 */
public class a {

    /**
     * i: writes an info line to the log.
     */
    public static void a(String msg) {
        Log.i("OnePush", msg);
    }
}
