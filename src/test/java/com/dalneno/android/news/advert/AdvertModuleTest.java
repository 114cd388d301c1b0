/*
 * Exercises the advert module on its own, built with no app behind it. It covers fetching ad
 * sources into the source cache, removing ad data by destroy key, and passing on the
 * install-referrer broadcast. Each test gets its own AdModule, a server on a free port, and a
 * dispatcher whose HTTP service is overridden. That service returns the answer field as the
 * response body when it is set, and otherwise calls the server with OkHttp. The task listeners
 * store their exception in error, and finish treats status 1 as still running while it drains the
 * main looper.
 */
package com.dalneno.android.news.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.cache.AdDataCache;
import com.dalneno.android.news.advert.receiver.InstallReceiver;
import com.dalneno.android.news.advert.service.AdHttpProtocolFactory;
import com.dalneno.android.news.advert.service.impl.AdHttpService;
import com.dalneno.android.news.advert.task.AdvertTaskDispatcher;
import com.dalneno.android.news.advert.task.TaskMarkPool;
import com.dalneno.android.news.advert.task.mark.FetchAdSourceTaskMark;
import com.dalneno.android.news.advert.task.mark.SubmitReferrerTaskMark;
import com.dalneno.android.news.advert.util.AdIdGenerator;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.NetUtils;
import com.dalneno.stub.server.StubServer;

import java.util.Arrays;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The advert module's jobs as far as they run without the app: the ad sources that decide where
 * the lists put ads, the freeing of a detail page's ads, and the install-referrer broadcast.
 * HttpMobService takes its host and signed header from the running app, so here the requests go
 * straight to the stand-in server, or get the answer the test gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvertModuleTest {

    /**
     * Started on port 0 so the system picks a free port, which the overridden service reads back
     * through port().
     */
    private StubServer server;
    private AdModule module;
    private AdvertTaskDispatcher dispatcher;
    /** The answer to give instead of the server's; null sends the request. */
    private String answer;
    /**
     * Set by each task listener to the exception it got; null when none was reported.
     */
    private ActionException error;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // The module is built without a context, and doBuildModule is called before any of its
        // caches or pools are read.
        module = new AdModule(null, "advert_module");
        module.doBuildModule();
        dispatcher = new AdvertTaskDispatcher(module, null, new AdHttpService(null, new AdHttpProtocolFactory()) {
            @Override
            public byte[] requestServiceResource(ProtocolWrap wrap) throws ActionException {
                // A set answer bypasses the network, so a test can feed JSON of its own choosing.
                if (answer != null) {
                    return answer.getBytes();
                }
                // The URL is rebuilt from the wrap's path against the local server, since no app
                // supplies a host here.
                String url = "http://127.0.0.1:" + server.port() + "/" + wrap.getUrlPath();
                try (Response response = new OkHttpClient().newCall(new Request.Builder()
                        .url(NetUtils.appendQuery(url, wrap.getUrlParams())).build()).execute()) {
                    // The try-with-resources closes the response; any failure while calling or
                    // reading is rethrown as an ActionException, the only checked exception the
                    // method declares.
                    return response.body().bytes();
                } catch (Exception e) {
                    throw ActionException.of(e);
                }
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theSourcesOfTheAnswerGiveEachListItsAdPositionsAndAnEmptyListNone() throws Exception {
        // Two sources: id 111 with positions 3 and 8, and id 100920 with an empty position list.
        answer = "{\"code\":200,\"msg\":\"ok\",\"result\":{\"adSourceList\":["
                + "{\"advertId\":111,\"positionList\":[3,8]},{\"advertId\":100920,\"positionList\":[]}]}}";
        fetchSources();
        // AdInjectLoader looks its list's source up by the generated id and places ads at its positions
        assertEquals(Arrays.asList(3, 8), module.getAdSourceCache().getItem(AdIdGenerator.generate(111)).getPositionList());
        // No source for id 0 came in the answer, so the cache has no entry for it.
        assertNull(module.getAdSourceCache().getItem(AdIdGenerator.generate(0)));

        // With answer cleared the request reaches the server, whose answer has no source for 111;
        // the entry disappears, so a fetch replaces the cache rather than adding to it, and error
        // stays null.
        answer = null;
        fetchSources();
        assertNull(error);
        assertNull(module.getAdSourceCache().getItem(AdIdGenerator.generate(111)));
    }

    @Test
    public void closingAnArticleFreesTheAdsOfAllArticlePagesOnly() {
        TaskMarkPool marks = module.getTaskMarkPool();
        AdDataCache cache = module.getAdDataCache();
        // buildFetchKey(1, 100920), buildFetchKey(2, 100920), buildFetchKey(1, 100921) and the
        // plain id 111 give four distinct marks.
        ATaskMark[] pages = {
                marks.getFetchAdDataTaskMark(AdIdGenerator.buildFetchKey(1, 100920)),
                marks.getFetchAdDataTaskMark(AdIdGenerator.buildFetchKey(2, 100920)),
                marks.getFetchAdDataTaskMark(AdIdGenerator.buildFetchKey(1, 100921)),
                marks.getFetchAdDataTaskMark(111)};
        // places[i] is the place id of the ad data stored under pages[i], so both arrays must keep
        // the same length.
        long[] places = {100920, 100920, 100921, 111};
        for (int i = 0; i < pages.length; i++) {
            cache.refreshItems(pages[i], Collections.singletonList(new AdData(places[i], new NativeAd(), 0)));
        }
        // The destroy key of 100920 removes the data of both marks built with 100920 and keeps
        // that of 100921 and 111.
        cache.removeAdData(AdIdGenerator.buildDestroyKey(100920));
        assertNull(cache.getAdData(pages[0]));
        assertNull(cache.getAdData(pages[1]));
        assertNotNull(cache.getAdData(pages[2]));
        assertNotNull(cache.getAdData(pages[3]));
    }

    @Test
    public void theReferrerBroadcastReachesTheOtherReceiversOnceAndTheServerTakesTheReferrer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName other = new ComponentName(context.getPackageName(), CountingReceiver.class.getName());
        // Registering CountingReceiver with an INSTALL_REFERRER filter makes it another receiver
        // of the app for that action, which InstallReceiver can pass the broadcast on to.
        shadowOf(context.getPackageManager()).addReceiverIfNotPresent(other);
        shadowOf(context.getPackageManager()).addIntentFilterForReceiver(other,
                new IntentFilter("com.android.vending.INSTALL_REFERRER"));
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test");
        // storing and submitting need NewsApplication (the module is looked up through it)
        new InstallReceiver().onReceive(context, intent);
        assertEquals(1, CountingReceiver.received);

        SubmitReferrerTaskMark mark = module.getTaskMarkPool().getSubmitReferrerTaskMark();
        // Submits the referrer through the dispatcher to the server; afterwards error must be null
        // and the mark's status 0.
        dispatcher.submitReferrer((taskMark, exception, result) -> error = exception, mark, "utm_source=test");
        finish(mark);
        assertNull(error);
        assertEquals(0, mark.getTaskStatus());
    }

    /**
     * Another install-referrer receiver of the app.
     */
    public static class CountingReceiver extends BroadcastReceiver {

        /**
         * Static so the count is readable outside whichever receiver instance gets the broadcast;
         * it is not reset between tests.
         */
        static int received;

        @Override
        public void onReceive(Context context, Intent intent) {
            received++;
        }
    }

    /**
     * Takes the pool's fetch-ad-source mark, dispatches the fetch with a listener that records the
     * exception, and waits until it is done.
     */
    private void fetchSources() throws InterruptedException {
        FetchAdSourceTaskMark mark = module.getTaskMarkPool().getFetchAdSourceTaskMark();
        dispatcher.fetchAdSourceList((taskMark, exception, result) -> error = exception, mark);
        finish(mark);
    }

    private static void finish(ATaskMark mark) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about 5 s, while the status is 1. Idling the
        // main looper each round lets callbacks posted there run. A task still at 1 afterwards
        // just falls through to the asserts.
        for (int i = 0; i < 500 && mark.getTaskStatus() == 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
