/*
 * Sends the install-referrer broadcast through the app and checks that InstallReceiver stores the
 * referrer, submits it to the StubServer and then clears it. A second broadcast must be neither
 * stored nor submitted.
 */
package com.dalneno.android.news.advert.receiver;

import static com.dalneno.android.news.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.advert.pref.AdSharedPrefManager;
import com.dalneno.stub.server.StubServer;

import java.time.Duration;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Play Store's install-referrer broadcast, as the manifest hands it to InstallReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {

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
    public void theInstallReferrerIsStoredAndSubmittedOnce() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        AdSharedPrefManager prefs = app.getAdvertModule().getADSharedPrefManager();
        // Delivered through the app, so the receiver the manifest declares handles it.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=first"));
        // stored, then emptied once the server took it
        waitFor(() -> !server.submittedReferrers().isEmpty() && "".equals(prefs.getReferrer()));

        // A later referrer must not replace or resend the first: the server's list still holds
        // only the first one.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=again"));
        // Idles 500 ms of looper time, sleeps 500 ms of real time for background work, then idles
        // again for anything that work posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", prefs.getReferrer());
        assertEquals(Collections.singletonList("utm_source=first"), server.submittedReferrers());
    }
}
