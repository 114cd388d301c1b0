package com.dalneno.base.android.mob.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the device's network. init keeps the application context that the checks without
 * a context argument ask; until it ran they report no network.
 */
public class NetworkChecker {

    public static final int NETWORK_NONE = 0;

    public static final int NETWORK_WIFI = 1;

    public static final int NETWORK_MOBILE = 2;

    /**
     * A connected network of another kind, such as ethernet.
     */
    public static final int NETWORK_OTHER = 3;

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * One of the NETWORK_ constants for the connected network, sent with every request.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        return NETWORK_OTHER;
    }

    public static boolean isNetworkAvailable() {
        return currentType() != NETWORK_NONE;
    }

    public static boolean isWifi() {
        return currentType() == NETWORK_WIFI;
    }

    public static boolean isMobile() {
        return currentType() == NETWORK_MOBILE;
    }

    private static int currentType() {
        return appContext == null ? NETWORK_NONE : getNetworkType(appContext);
    }
}
