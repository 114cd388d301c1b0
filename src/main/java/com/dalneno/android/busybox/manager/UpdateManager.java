/*
 * Starts APK downloads through the system DownloadManager and remembers the last one started.
 * startDownload enqueues the request, then stores the info and its download ID as currentInfo. The
 * application's completion receiver compares each broadcast against currentInfo. Only one download
 * is tracked, so a second call replaces the first.
 */
package com.dalneno.android.busybox.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.dalneno.android.busybox.bean.DownloadInfo;

public class UpdateManager {
    private DownloadManager downloadManager;
    private Context context;
    private DownloadInfo currentInfo;

    public DownloadInfo getCurrentInfo() {
        return currentInfo;
    }

    public UpdateManager(Context context) {
        this.context = context;
        this.downloadManager = (DownloadManager) this.context
                .getSystemService(Context.DOWNLOAD_SERVICE);

    }

    public long startDownload(DownloadInfo info) {
        String fileName = info.getFileName();
        // The file name serves as both the notification title and the destination name in the
        // public Download folder.
        long downloadId = enqueueDownload(fileName, info.getDownloadUrl(), Environment.DIRECTORY_DOWNLOADS,
                fileName);
        currentInfo = info;
        currentInfo.setDownloadId(downloadId);
        return downloadId;
    }

    public long enqueueDownload(String title, String url, String dirType, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The download runs only over Wi-Fi.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(dirType, fileName);
        request.setTitle(title);
        request.setDescription("apk");
        request.setMimeType("application/vnd.android.package-archive");
        // enqueue returns the system ID that later arrives as EXTRA_DOWNLOAD_ID in the completion
        // broadcast.
        return downloadManager.enqueue(request);
    }

}
