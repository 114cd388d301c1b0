package com.dalneno.android.busybox.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;

import com.dalneno.android.busybox.bean.DownloadInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's own update download (SET9): the APK is handed to DownloadManager, Wi-Fi only, and the
 * download's id and its file are where the completion receiver looks for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateManagerTest {

    @Test
    public void updateDownloadWaitsForWifiAndKeepsItsId() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        UpdateManager manager = new UpdateManager(context);
        DownloadInfo info = new DownloadInfo("http://127.0.0.1:18080/media/update.apk");

        long id = manager.startDownload(info);

        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(
                (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id));
        assertEquals(DownloadManager.Request.NETWORK_WIFI, request.getAllowedNetworkTypes());
        assertEquals("application/vnd.android.package-archive", request.getMimeType());
        // the completion receiver looks for the APK in DownloadPathManager's folder of the same root
        File saved = new File(request.getDestination().getPath());
        assertEquals(new File(new DownloadPathManager(null).getDownloadDir()).getName(), saved.getParentFile().getName());
        assertEquals("update.apk", saved.getName());
        assertSame(info, manager.getCurrentInfo());
        assertEquals(id, manager.getCurrentInfo().getDownloadId());
    }
}
