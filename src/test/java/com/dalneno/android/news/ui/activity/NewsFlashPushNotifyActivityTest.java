/*
 * Checks that a pushed news flash opens the way the push's action opens it, for a flash the server
 * knows and for one it does not. openPush calls NewsNavigator.openNewsFlashPush, takes the intent
 * that call started from Robolectric's record of started activities, and builds
 * NewsFlashPushNotifyActivity from that intent. One StubServer on the default port serves both
 * cases. It is started before the class's tests and stopped after them.
 */
package com.dalneno.android.news.ui.activity;

import static com.dalneno.android.news.AppTests.visibleTexts;
import static com.dalneno.android.news.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.stub.server.StubServer;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pushed news flash, opened as the push's action opens it (NewsNavigator.openNewsFlashPush). */
@RunWith(RobolectricTestRunner.class)
public class NewsFlashPushNotifyActivityTest {

    /**
     * Shared by all tests of the class: one server for the whole run, not one per test.
     */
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
    public void aPushedFlashShowsAsOneCardAndAnUnknownOneAsAnError() throws Exception {
        // An id the server has a flash for: its card should fill with the title and the sentiment
        // label.
        NewsFlashPushNotifyActivity known = openPush(300002L);
        View card = known.findViewById(R.id.news_flash_push_item);
        // The flash loads asynchronously, so the test waits for the title before it asserts on the
        // rest of the card.
        waitFor(() -> visibleTexts(card).contains("Ether rises 2% in an hour"));
        assertTrue(visibleTexts(card).contains("Bearish 37"));
        assertTrue(((TextView) known.findViewById(R.id.tv_group_title)).getText().length() > 0);

        // An id the server has no flash for: the screen should show its error state and leave the
        // card container empty.
        NewsFlashPushNotifyActivity unknown = openPush(399999L);
        View frame = unknown.findViewById(R.id.frame_layout);
        waitFor(() -> visibleTexts(frame).contains(unknown.getString(R.string.browser_state_error)));
        assertEquals(0, ((ViewGroup) unknown.findViewById(R.id.news_flash_push_item)).getChildCount());
    }

    private static NewsFlashPushNotifyActivity openPush(long newsId) {
        NewsNavigator.openNewsFlashPush(newsId, 1);
        // getNextStartedActivity removes the intent it returns, so each openPush call reads only
        // the intent that its own navigator call started.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() runs create, start and resume, which is where the screen starts loading the
        // flash.
        return Robolectric.buildActivity(NewsFlashPushNotifyActivity.class, opened).setup().get();
    }
}
