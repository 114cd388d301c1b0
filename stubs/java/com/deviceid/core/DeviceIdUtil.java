package com.deviceid.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the device id SDK (not served by any registry): a stable id for this install, made
 * once and kept in SharedPreferences.
 */
public class DeviceIdUtil {
    private static final String PREFS = "device_id";
    private static final String KEY_FUID = "fuid";

    public static synchronized String getFuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String fuid = prefs.getString(KEY_FUID, null);
        if (fuid == null) {
            fuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_FUID, fuid).apply();
        }
        return fuid;
    }
}
