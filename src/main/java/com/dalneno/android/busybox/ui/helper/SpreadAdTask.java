package com.dalneno.android.busybox.ui.helper;

import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.android.busybox.BusyBoxApplication;

/**
 * Fetches the splash ad of a location from the ad SDK and keeps it in the ad settings for the
 * next start.
 */
public class SpreadAdTask {

    private final BusyBoxApplication application;

    private final String location;

    public SpreadAdTask(BusyBoxApplication application, String location) {
        this.application = application;
        this.location = location;
    }

    /**
     * Keeps nothing when the SDK has no ad for the location.
     */
    public void fetch() {
        NativeAd nativeAd = NativeAd.load(application, location);
        if (nativeAd != null) {
            application.getADSharedPrefManager().saveSpreadAd(nativeAd);
        }
    }
}
