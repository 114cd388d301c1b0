/*
 * Checks the app's connectivity receiver. After initAllTask, a CONNECTIVITY_ACTION broadcast shows
 * a toast that depends on the active network the shadow ConnectivityManager reports. The
 * class-wide server is there for the requests the start tasks make.
 */
package com.dalneno.android.news.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Network changes as the system broadcasts them, after the start tasks have registered the app's
 * receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class NetBroadcastTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aNetworkChangeBroadcastShowsTheMobileDataAndTheNoNetworkToasts() {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        // The start tasks register the app's receivers, so without this call the broadcasts would
        // reach none of them.
        app.initAllTask();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A connected network of type TYPE_MOBILE is the case that gives the mobile-data toast.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast and shows the toast before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You are using mobile data", ShadowToast.getTextOfLatestToast());

        // No active network at all gives the no-network toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }
}
