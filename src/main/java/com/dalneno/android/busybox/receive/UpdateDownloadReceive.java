/*
 * Opens the package installer when a system download finishes whose id matches the update download
 * id saved in the shared manager. Broadcasts for other downloads, and broadcasts with no id, are
 * ignored before the action is even checked.
 */
package com.dalneno.android.busybox.receive;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.base.android.mob.AMApplication;

import java.io.File;

public class UpdateDownloadReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long dI = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        long cacheDI = ((BusyBoxApplication) AMApplication.getInstance())
                .getSharedManager().getUpdateDownloadId();

        // -1 is the default used when either id is absent, so nothing matches until an update
        // download has been recorded.
        if (dI == -1 || cacheDI == -1) {
            return;
        }

        if (cacheDI != dI) {
            return;
        }

        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(dI);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = dm.query(query);
            // The local file path is preferred. If the query returns no row or a null path, the
            // string stays empty and the manager's URI for the download is used instead; a null
            // URI ends the handling.
            String localName = "";
            if (c.moveToFirst()) {
                localName = (c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)) == null ? "" : c
                        .getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)));
            }
            c.close();
            Uri uri;
            if (!"".equals(localName)) {
                uri = Uri.fromFile(new File(localName));
            } else {
                uri = dm.getUriForDownloadedFile(dI);
            }
            if (uri == null) {
                return;
            }
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            // A receiver's context is not an activity, so the new-task flag is needed to start an
            // activity from here.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(installIntent);
        }

    }

}
