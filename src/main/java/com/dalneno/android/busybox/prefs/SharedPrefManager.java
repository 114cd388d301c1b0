package com.dalneno.android.busybox.prefs;

import com.dalneno.android.busybox.pref.BasePrefManager;
import com.dalneno.base.android.mob.AMApplication;

/**
 * BusyBox's own settings: the device's IMEI as first read, and the id of the update download.
 */
public class SharedPrefManager extends BasePrefManager {

    private static final String KEY_IMEI = "imei";

    private static final String KEY_UPDATE_DOWNLOAD_ID = "update_download_id";

    public SharedPrefManager(AMApplication application) {
        super(application);
    }

    /**
     * The stored IMEI, or null when none has been stored.
     */
    public String getImei() {
        return preferences.getString(KEY_IMEI, null);
    }

    public void setImei(String imei) {
        preferences.edit().putString(KEY_IMEI, imei).apply();
    }

    /**
     * DownloadManager's id of the update download, or -1 when there is none.
     */
    public long getUpdateDownloadId() {
        return preferences.getLong(KEY_UPDATE_DOWNLOAD_ID, -1);
    }
}
