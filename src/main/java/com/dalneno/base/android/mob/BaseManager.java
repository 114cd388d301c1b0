/*
 * Base for managers that hold the owning application; getVersionCode reads this package's
 * versionCode from PackageManager and returns 9999 if the lookup throws.
 */
package com.dalneno.base.android.mob;

import android.content.pm.PackageManager;

public abstract class BaseManager<A extends AMApplication> {

    public static final String TAG = "b";

    protected A application;

    public BaseManager(A application) {
        this.application = application;
    }

    public int getVersionCode() {
        try {
            PackageManager manager = application.getPackageManager();
            return manager.getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 9999;
    }

}
