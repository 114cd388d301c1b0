/*
 * Tests the player module's quick-video URL task on its own, against a StubServer on a free port.
 * Each test builds a fresh PlayerModule and a ServiceWrapper over a PlayerLocalService, whose HTTP
 * service calls the server with OkHttp. fetch dispatches the task for one video id and polls its
 * mark while draining the main looper. The listener keeps the exception and the result for the
 * asserts, and the module's raw string cache is checked for what the task stored.
 */
package com.dalneno.android.news.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalneno.android.news.player.service.impl.PlayerHttpService;
import com.dalneno.android.news.player.service.impl.PlayerLocalService;
import com.dalneno.android.news.player.service.impl.PlayerProtocolFactory;
import com.dalneno.android.news.player.task.FetchQuickVideoRealUrlTaskMark;
import com.dalneno.android.news.player.task.ServiceWrapper;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.util.NetUtils;
import com.dalneno.stub.server.StubServer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A video item without a playable URL (quick video, viewSdkType 9) has it resolved by the
 * player's task: the URL comes back from the server and waits in the raw cache under the video
 * id, where the item view reads it for its engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealUrlTest {

    private StubServer server;
    /**
     * Scheme, host and port of the server; request paths are appended to it, and the expected URLs
     * are built from it.
     */
    private String origin;
    private PlayerModule module;
    private ServiceWrapper wrapper;
    private ActionException error;
    /**
     * The data handed to the listener, the resolved URL when the task succeeds.
     */
    private Object result;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        origin = "http://127.0.0.1:" + server.port();
        module = new PlayerModule(null, "player_module");
        module.doBuildModule();
        // Without the app there is no MobConfig to point the requests at the stand-in server.
        PlayerHttpService http = new PlayerHttpService(null, new PlayerProtocolFactory()) {
            @Override
            public byte[] requestServiceResource(ProtocolWrap wrap) throws ActionException {
                // The wrap's path and query are appended to origin; any failure while calling or
                // reading is rethrown as an ActionException.
                try (Response response = new OkHttpClient().newCall(new Request.Builder()
                        .url(NetUtils.appendQuery(origin + "/" + wrap.getUrlPath(), wrap.getUrlParams())).build()).execute()) {
                    return response.body().bytes();
                } catch (Exception e) {
                    throw ActionException.of(e);
                }
            }
        };
        // The wrapper and local service share this one module, so what the task caches lands in
        // the raw cache the tests read.
        wrapper = new ServiceWrapper(null, new PlayerLocalService(http, null, module), module);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void fetch(String videoId) throws InterruptedException {
        // A fresh mark for each call, made from the video id.
        FetchQuickVideoRealUrlTaskMark mark = new FetchQuickVideoRealUrlTaskMark(videoId);
        wrapper.fetchQuickVideoRealUrl((taskMark, exception, data) -> {
            error = exception;
            result = data;
        }, mark, videoId, "ext", "sign");
        // Up to 500 polls of 10 ms, about 5 s, while the status stays 1; each idle runs callbacks
        // posted on the main looper.
        for (int i = 0; i < 500 && mark.getTaskStatus() == 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theRealUrlComesBackAndWaitsInTheRawCacheUnderTheVideoId() throws Exception {
        // v120001 is a video the server knows; its URL is the clip path on the same origin.
        fetch("v120001");
        assertNull(error);
        assertEquals(origin + "/media/clip.mp4", result);
        assertEquals(origin + "/media/clip.mp4", module.getPlayerRawCache().getStringCache().get("v120001"));
    }

    @Test
    public void anUnknownVideoFailsAndLeavesNoUrl() throws Exception {
        fetch("v999");
        // The server's 404 reaches the listener as the exception's code, and nothing is cached for
        // the id.
        assertEquals(404, error.getExCode());
        assertFalse(module.getPlayerRawCache().getStringCache().containsKey("v999"));
    }
}
