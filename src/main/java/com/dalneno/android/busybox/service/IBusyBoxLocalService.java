package com.dalneno.android.busybox.service;

/**
 * BusyBoxLocalService's own operations, done on the device.
 */
public interface IBusyBoxLocalService {

    /**
     * Reads the Google advertising id and stores it in the ad settings and the device config.
     */
    void initGoogleAdInfo();
}
