package com.dalneno.base.android.mob.bean;

/**
 * Bookkeeping of one download: how many times it was retried on its own after failing.
 */
public class DownloadBusInfo {

    private int autoRetryCount;

    public int getAutoRetryCount() {
        return autoRetryCount;
    }

    public void setAutoRetryCount(int autoRetryCount) {
        this.autoRetryCount = autoRetryCount;
    }

    public void addAutoRetryCount() {
        autoRetryCount++;
    }
}
