package com.dalneno.android.busybox.pref;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.data.SharedPrefManager;

/**
 * Base of the apps' preference stores: the shared preferences plus the first-launch flag, which
 * the first-run screens clear and the stats read.
 */
public class BasePrefManager extends SharedPrefManager {

    private static final String KEY_FIRST_LAUNCH = "first_launch";

    public BasePrefManager(AMApplication application) {
        super(application);
    }

    /**
     * True until the first-run setup has finished once.
     */
    public boolean isFirstLaunch() {
        return preferences.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        preferences.edit().putBoolean(KEY_FIRST_LAUNCH, firstLaunch).apply();
    }
}
