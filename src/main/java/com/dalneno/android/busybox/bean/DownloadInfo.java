/*
 * Describes one APK download keyed by its URL. The file name is the URL's last path segment,
 * equality and hash follow the URL alone, and the system download ID is set after enqueueing.
 */
package com.dalneno.android.busybox.bean;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.Serializable;

public class DownloadInfo implements Serializable {
    private final String downloadUrl;
    private long downloadId;
    private String fileName;
    private File savedFile;
    private long id;

    public DownloadInfo(@NonNull String downloadUrl) {
        this.downloadUrl = downloadUrl;
        // Text after the last slash, e.g. "a/b/app.apk" gives "app.apk"; a URL ending in '/' gives
        // "", and one with no slash keeps the whole string.
        fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        // id is the URL's int hash widened to long, so it can be negative.
        setId(downloadUrl.hashCode());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadInfo that = (DownloadInfo) o;
        return downloadUrl.equals(that.downloadUrl);
    }

    @Override
    public int hashCode() {
        return downloadUrl.hashCode();
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getFileName() {
        return fileName;
    }


    /**
     * Built on the first call and cached, so later calls return the same file even if saveDir
     * differs.
     */
    public File getSavedFile(String saveDir) {
        if (savedFile == null) {
            savedFile = new File(saveDir, getFileName());
        }
        return savedFile;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
