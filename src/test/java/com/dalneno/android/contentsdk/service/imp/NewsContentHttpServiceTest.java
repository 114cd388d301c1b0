/*
 * Exercises NewsContentHttpService against a StubServer on a free local port.
 * requestServiceResource is overridden so that each protocol's path and query go over OkHttp to
 * that server, and the raw body bytes come back. One test drives loadNewsListById through a first
 * page, a load-more and a refresh with one shared OtherNewsTaskMark, whose page info carries the
 * paging state from call to call. The other test fetches the cloud config and stores it in
 * ContentPrefs as a UTF-8 string. It then parses the stored copy with loadLocalCloudConfig and
 * copies the result into a CloudConfigCache before checking its fields. The server starts once for
 * the class and both tests share it.
 */
package com.dalneno.android.contentsdk.service.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.cache.CloudConfigCache;
import com.dalneno.android.contentsdk.storage.ContentPrefs;
import com.dalneno.android.contentsdk.task.mark.OtherNewsTaskMark;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.util.NetUtils;
import com.dalneno.stub.server.StubServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The content requests against the stand-in server: the paging of a channel's news list and the
 * cloud config kept for offline use. Requests go straight to the server, since HttpMobService
 * takes the API host from the app's config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsContentHttpServiceTest {

    private static StubServer server;

    /**
     * Only requestServiceResource is replaced, so the service's own code that builds protocols and
     * reads answers runs unchanged on the bytes this transport returns.
     */
    private final NewsContentHttpService service = new NewsContentHttpService(null, new NewsContentProtocolFactory()) {
        @Override
        public byte[] requestServiceResource(ProtocolWrap wrap) throws ActionException {
            String url = "http://127.0.0.1:" + server.port() + "/" + wrap.getUrlPath();
            // Try-with-resources closes the Response, releasing its connection even when reading
            // the body throws.
            try (Response response = new OkHttpClient().newCall(
                    new Request.Builder().url(NetUtils.appendQuery(url, wrap.getUrlParams())).build()).execute()) {
                // The whole body is read into memory and handed back as the answer bytes.
                return response.body().bytes();
            } catch (Exception e) {
                // Any failure, I/O included, is wrapped so callers only see the ActionException
                // the method declares.
                throw ActionException.of(e);
            }
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        // Started with 0, so every URL is built from server.port() rather than a fixed number.
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Reduces items to their news ids in list order, so pages can be compared with disjoint and
     * equals.
     */
    private static List<Long> ids(List<BaseNewsItem> items) {
        List<Long> ids = new ArrayList<Long>();
        for (BaseNewsItem item : items) {
            ids.add(item.getNewsId());
        }
        return ids;
    }

    /**
     * Sets the task type on the shared mark before each load; the test uses 0 for the first page,
     * 2 for load-more and 1 for refresh, as its assertions show.
     */
    private List<Long> load(OtherNewsTaskMark mark, int taskType) throws ActionException {
        mark.setTaskType(taskType);
        // The same mark goes in each time, so the paging state it holds after one call is what the
        // next call starts from.
        return ids(service.loadNewsListById(mark, mark.getChannelId(), mark.getUniqueId(), 4));
    }

    @Test
    public void loadMoreAsksForTheNextPageAndRefreshForTheNewestWithoutMovingOn() throws Exception {
        OtherNewsTaskMark mark = new OtherNewsTaskMark(12, 1040012);
        List<Long> first = load(mark, 0);
        assertFalse(first.isEmpty());
        // After the first page the mark's last id is the id of the last item loaded.
        assertEquals((long) first.get(first.size() - 1), mark.getPageInfo().getLastId());

        List<Long> second = load(mark, 2);
        assertFalse(second.isEmpty());
        // Load-more must bring only ids that the first page did not have.
        assertTrue(Collections.disjoint(first, second));
        assertEquals(3, mark.getPageInfo().getNextPageIndex());

        // A refresh brings back the first page's ids and leaves the next page index and the
        // load-end flag as load-more left them.
        assertEquals(first, load(mark, 1));
        assertEquals(3, mark.getPageInfo().getNextPageIndex());
        assertFalse(mark.isLoadEnd());
    }

    @Test
    public void cloudConfigAnswerIsKeptAndReadBackThroughTheCache() throws Exception {
        // Raw answer bytes for the cloud config protocol, not parsed yet.
        byte[] answer = service.requestServiceResource(new NewsContentProtocolFactory().fetchCloudConfig());
        ContentPrefs prefs = new ContentPrefs(RuntimeEnvironment.getApplication());
        // Kept as a UTF-8 string, the form ContentPrefs stores.
        prefs.saveCloudConfig(new String(answer, "UTF-8"));

        // Parsing happens only from the stored copy, so the test covers the path an offline start
        // takes.
        CloudConfig stored = service.loadLocalCloudConfig(prefs.getCloudConfig().getBytes("UTF-8"));
        CloudConfigCache cache = new CloudConfigCache();
        // copyFrom fills the cache's own config object, which getConfig then returns.
        cache.getConfig().copyFrom(stored);

        CloudConfig config = cache.getConfig();
        // The privacy link carries the test server's own port.
        assertEquals("http://127.0.0.1:" + server.port() + "/page/privacy", config.getPrivacy());
        assertEquals("30", config.getMsgPullCycle());
        assertEquals(4, config.getShieldInfoList().size());
        assertEquals("Seen it already", config.getShieldInfoList().get(1).getTitle());
        assertEquals("US", config.getCountryInfo().getCountryCode());
    }
}
