/*
 * Drives the app from the splash screen to the market tab under Robolectric, with one StubServer
 * on its default port shared by the whole class. The test checks that the market web view loaded
 * its page. It then waits until the app's shared preferences hold the same script text as the file
 * under stubs/server/media. Finally it checks that a progress report from the page makes the view
 * evaluate exactly that stored script.
 */
package com.dalneno.android.news.ui.fragment;

import static com.dalneno.android.news.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.webview.MarketWeb;
import com.dalneno.stub.server.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The market tab of the main screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MarketTabTest {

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
    public void theMarketTabLoadsTheMarketPageAndRunsTheDownloadedMarketScriptInIt() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The skip button only exists once the splash has set up its views, so clicking before
        // this wait would hit a null view.
        waitFor(() -> splash.findViewById(R.id.skip_btn) != null);
        splash.findViewById(R.id.skip_btn).performClick();
        waitFor(() -> splash.findViewById(R.id.home_view_pager) != null);
        splash.findViewById(R.id.rb_market).performClick();
        // find searches the decor view tree because the web view sits inside the tab's fragment,
        // with no id the test reaches directly.
        MarketWeb web = find(splash.getWindow().getDecorView());
        assertEquals("https://open.feixiaohao.com/", shadowOf(web).getLastLoadedUrl());

        // the script named by the cloud config (quotationsUrl) is downloaded at start
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        // The path is resolved against the test run's working directory. Both sides are trimmed in
        // the wait, so a trailing newline in either copy does not keep it from ending.
        String file = new String(Files.readAllBytes(new File("stubs/server/media/market.js").toPath()), StandardCharsets.UTF_8);
        waitFor(() -> file.trim().equals(app.getNewsSharedPrefManager().getMarketJsContent().trim()));
        // The script is read again after the wait, so the evaluation check compares against the
        // exact stored text rather than a trimmed copy.
        String script = app.getNewsSharedPrefManager().getMarketJsContent();
        // the page reports its progress as it loads
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 45);
        waitFor(() -> script.equals(shadowOf(web).getLastEvaluatedJavascript()));
    }

    /**
     * Depth-first search in child order that returns the first MarketWeb met, or null when the
     * subtree holds none.
     */
    private static MarketWeb find(View view) {
        if (view instanceof MarketWeb) {
            return (MarketWeb) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MarketWeb web = find(((ViewGroup) view).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }
}
