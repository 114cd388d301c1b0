package com.dalneno.base.android.mob.bean;

/**
 * A resource to download: where from, where to, and its size in bytes, which ADownloadPart checks
 * against the free storage before it starts.
 */
public class DownloadItem {

    private final long id;

    private final String url;

    private final String savePath;

    private final long totalSize;

    private final DownloadBusInfo downloadBusInfo = new DownloadBusInfo();

    public DownloadItem(long id, String url, String savePath, long totalSize) {
        this.id = id;
        this.url = url;
        this.savePath = savePath;
        this.totalSize = totalSize;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public DownloadBusInfo getDownloadBusInfo() {
        return downloadBusInfo;
    }
}
