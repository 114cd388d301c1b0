package com.dalneno.base.android.mob.task;

import com.dalneno.base.android.mob.bean.DownloadItem;

/**
 * Downloads one item into its save path. It can be cancelled, which drops what was downloaded,
 * or stopped (paused), which keeps it; both end a running download early.
 */
public abstract class AResourceDownloader {

    /**
     * Told how far a download got; it is called on the downloading thread.
     */
    public interface IDownloadMonitor<T extends DownloadItem> {

        void handleDownloadProgress(T item, long downloadedSize, long totalSize);
    }

    private volatile boolean canceled;

    private volatile boolean stopped;

    /**
     * Returns when the item is downloaded or the download was cancelled or stopped; throws when it
     * failed.
     */
    public abstract void download(DownloadItem item) throws Exception;

    public void cancel() {
        canceled = true;
    }

    public void stop() {
        stopped = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isStopped() {
        return stopped;
    }
}
