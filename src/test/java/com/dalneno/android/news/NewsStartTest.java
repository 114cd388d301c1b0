/*
 * Checks two parts of the app's start against one StubServer shared by both tests. The first test
 * checks that the startup tasks fill the cloud config, channel and session caches. The second
 * checks that the splash screen leads to the main fragment showing the first channel's list. The
 * server is started once before the class and stopped after it, while Robolectric builds the
 * Application from the manifest for each test. Both tests poll with waitFor because the tasks'
 * results arrive asynchronously.
 */
package com.dalneno.android.news;

import static com.dalneno.android.news.AppTests.texts;
import static com.dalneno.android.news.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.adapter.FragmentChannelPagerAdapter;
import com.dalneno.android.news.ui.fragment.MainFragment;
import com.dalneno.stub.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start of the app as Robolectric creates it from the manifest, against the stand-in server on
 * the port of the API-host setting (started before the Application, as StartApp does).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsStartTest {

    /**
     * Static so one server on the default port serves every test of the class.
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
    public void theStartupTasksPutConfigChannelsAndDeviceSessionInTheirCaches() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        // Base data is ready as soon as the Application exists, but the session stays invalid
        // until initAllTask has run.
        assertTrue(app.isBaseDataOk());
        ContentModule content = app.getContentModule();
        assertFalse(app.isSessionValid());

        // Starts the startup tasks; their results come in asynchronously, hence the wait below.
        app.initAllTask();
        // the user's channels are asked for once the cloud config has come
        waitFor(() -> app.isSessionValid() && !content.getChannelManager().loadSelectedChannels().isEmpty());
        // The user-service URL shows the cloud config was taken from the server's answer, pointing
        // back at the local server's port 18080.
        assertEquals("http://127.0.0.1:18080/page/terms", content.getCloudConfigCache().getConfig().getUserService());
        List<String> names = new ArrayList<>();
        for (NewsChannel channel : content.getChannelManager().loadSelectedChannels()) {
            names.add(channel.getName());
        }
        // List.toString joins the names as [a, b, c], so one comparison checks all three channels
        // and their order.
        assertEquals("[Hot, Markets, Technology]", names.toString());
    }

    @Test
    public void theSplashScreenReachesMainWhereTheHomeTabListsTheFirstChannel() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the first run's channel picker, skipped
        waitFor(() -> splash.findViewById(R.id.skip_btn) != null);
        splash.findViewById(R.id.skip_btn).performClick();

        waitFor(() -> splash.findViewById(R.id.home_view_pager) != null);
        // The main screen is a MainFragment placed in the splash activity's own container, not a
        // separate activity.
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.splash_container) instanceof MainFragment);
        ViewPager pager = splash.findViewById(R.id.home_view_pager);
        FragmentChannelPagerAdapter channels = (FragmentChannelPagerAdapter) pager.getAdapter();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Hot", channels.getPageTitle(0).toString());
        // The first tab's list is checked through its view's texts, once the channel's articles
        // have arrived.
        waitFor(() -> texts(channels.getTabFragment(0).getView()).contains("Explained: what a stablecoin is (4)"));
    }
}
