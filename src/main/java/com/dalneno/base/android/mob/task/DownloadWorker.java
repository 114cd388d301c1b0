/*
 * Streams an item's HTTP body into its save path in chunks of up to 8192 bytes, reporting the
 * running byte count to the monitor after each chunk. The cancel and stop flags of
 * AResourceDownloader are checked before each read, so either one ends the loop within one chunk;
 * only cancel then deletes the partial file. A non-success HTTP status or a parent directory that
 * cannot be created fails with IOException.
 */
package com.dalneno.base.android.mob.task;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.DownloadItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an item's url over HTTP into its save path, telling the monitor how far it got.
 */
public class DownloadWorker extends AResourceDownloader {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private IDownloadMonitor monitor;

    public DownloadWorker(AMApplication imContext, IDownloadMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * A cancelled download deletes the file; a stopped one leaves what it wrote.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void download(DownloadItem item) throws Exception {
        Request request = new Request.Builder().url(item.getUrl()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + item.getUrl());
            }
            File file = new File(item.getSavePath());
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // OkHttp gives -1 here when the length is unknown, and the monitor then receives -1 as
            // totalSize.
            long totalSize = response.body().contentLength();
            long downloadedSize = 0;
            byte[] buffer = new byte[8192];
            InputStream in = response.body().byteStream();
            // Opened without append, so a new download rewrites the file from its first byte.
            OutputStream out = new FileOutputStream(file);
            try {
                int count;
                // A body of 20000 bytes may arrive as reads of 8192, 8192 and 3616, reported as
                // 8192, 16384 and 20000.
                while (!isCanceled() && !isStopped() && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    downloadedSize += count;
                    monitor.handleDownloadProgress(item, downloadedSize, totalSize);
                }
            } finally {
                // Closed before the delete below, so the file is no longer held open when it is
                // removed.
                out.close();
            }
            // A stopped download keeps the bytes written so far.
            if (isCanceled()) {
                file.delete();
            }
        }
    }
}
