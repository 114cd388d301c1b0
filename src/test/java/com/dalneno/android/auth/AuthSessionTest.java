package com.dalneno.android.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.cache.AuthCache;
import com.dalneno.android.auth.pref.AuthSharedPrefManager;
import com.dalneno.android.auth.service.impl.AuthHttpService;
import com.dalneno.android.auth.service.impl.AuthProtocolFactory;
import com.dalneno.android.auth.task.AuthTaskMarkFactory;
import com.dalneno.android.auth.task.AuthTaskRunner;
import com.dalneno.android.auth.task.mark.SignInForUserTaskMark;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.NetUtils;
import com.dalneno.stub.server.StubServer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-in by SMS code against the stand-in server, through the auth service, its protocol factory
 * and parsers, the user cache and its preferences. Sending a request needs the app (API host and
 * the common header of RequestParams), so here the requests go to the server directly, with the
 * session id of the cache under test in the common header as NewsApplication.getSessionId gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthSessionTest {

    private static final String MOBILE = "13800138000";

    private StubServer server;
    private AuthSharedPrefManager prefs;
    private AuthCache cache;
    private AuthHttpService service;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        prefs = new AuthSharedPrefManager(RuntimeEnvironment.getApplication());
        cache = new AuthCache(prefs);
        service = new AuthHttpService(null, new AuthProtocolFactory()) {
            @Override
            public byte[] requestServiceResource(ProtocolWrap wrap) throws ActionException {
                AuthUser user = cache.getAuthUser();
                try {
                    String common = new JSONObject().put("devid", "device-1")
                            .put("sid", user == null ? "" : user.getSessionId()).toString();
                    Request request = new Request.Builder().header("common", common).url(NetUtils.appendQuery(
                            "http://127.0.0.1:" + server.port() + "/" + wrap.getUrlPath(), wrap.getUrlParams())).build();
                    try (Response response = new OkHttpClient().newCall(request).execute()) {
                        return response.body().bytes();
                    }
                } catch (Exception e) {
                    throw ActionException.of(e);
                }
            }
        };
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInAnswerIsCachedWithItsSessionUntilSignOut() throws Exception {
        service.requestVerificationCodeByAuth(MOBILE);
        AuthUser signedIn = service.signInByVerification(MOBILE, server.issuedCode(MOBILE));
        cache.setAuthUser(signedIn);

        cache = new AuthCache(new AuthSharedPrefManager(RuntimeEnvironment.getApplication()));
        AuthUser readBack = cache.getAuthUser();
        assertNotNull(readBack.getSessionId());
        assertEquals(signedIn.getSessionId(), readBack.getSessionId());
        assertEquals(MOBILE, readBack.getTelephone());
        // a later request carries the read-back session and is answered for that user
        assertEquals(signedIn.getUserId(), service.fetchUserInfoByAuth().getUserId());

        // the module's long-live reset drops only the held user: the stored one comes back
        cache.clear();
        assertEquals(signedIn.getSessionId(), cache.getAuthUser().getSessionId());

        // sign-out as AuthModuleHandler.clearAuthCache does it
        service.signOut();
        cache.clear();
        prefs.clear();
        assertNull(cache.getAuthUser());
    }

    @Test
    public void serverErrorCodeReachesTheListenerAsFailure() throws Exception {
        service.requestVerificationCodeByAuth(MOBILE);
        final ActionException[] failure = new ActionException[1];
        SignInForUserTaskMark mark = new AuthTaskMarkFactory().getSignInForUserMark(1);
        new AuthTaskRunner(null, service, null).signIn(
                (ATaskMark taskMark, ActionException exception, Object result) -> failure[0] = exception,
                mark, MOBILE, "wrong");
        for (int i = 0; i < 500 && mark.getTaskStatus() == 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, mark.getTaskStatus());
        assertEquals(1001, failure[0].getExCode());
    }
}
