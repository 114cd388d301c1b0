package com.dalneno.android.busybox.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest (APP_ID, APP_KEY, ...).
 */
public class ManifestMetaData {

    /**
     * The value as text, whatever its type (aapt stores "123" as a number); null when absent.
     */
    public static String getString(Context context, String key) {
        Object value = getMetaData(context).get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * The value as a number; 0 when absent or not a number.
     */
    public static int getIntMetaData(Context context, String key) {
        return getMetaData(context).getInt(key);
    }

    private static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData != null ? metaData : Bundle.EMPTY;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }
}
