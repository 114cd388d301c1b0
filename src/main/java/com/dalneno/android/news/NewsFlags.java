/*
 * Six public static fields with no initializers, so they start as false, 0 or 0L. The class itself
 * never assigns them.
 */
package com.dalneno.android.news;

import com.dalneno.base.android.mob.util.MobUtilStub;

public class NewsFlags extends MobUtilStub {

    public static boolean enabled;
    public static boolean debugMode;
    public static boolean ready;
    public static boolean loggedIn;
    public static int retryCount;
    public static long lastUpdateTime;

}
