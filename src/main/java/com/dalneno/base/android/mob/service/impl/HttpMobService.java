package com.dalneno.base.android.mob.service.impl;

import android.text.TextUtils;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.R;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.util.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the requests that a protocol factory describes and returns the bodies of the answers.
 * When the app's MobConfig names an API host, every request goes to that host instead of the one
 * in the code, with the same path.
 */
public abstract class HttpMobService implements IService {

    /**
     * HTTP status with which the server refuses the session id; the app then signs in again
     * (R.id.msg_mob_response_session_fail).
     */
    public static final int SESSION_FAIL_CODE = 401;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static final MediaType POST_TYPE = MediaType.parse("application/json; charset=utf-8");

    protected AMApplication imContext;

    protected MobProtocolFactory mProtocolFactory;

    public HttpMobService(AMApplication application, MobProtocolFactory protocolFactory) {
        this.imContext = application;
        this.mProtocolFactory = protocolFactory;
    }

    /**
     * The host of the requests that set none.
     */
    protected abstract String getDefaultHostUrl();

    /**
     * Adds the headers every request of this service carries.
     */
    protected abstract void initRequestHeaders(Request.Builder requestBuilder, ProtocolWrap protocolWrap);

    /**
     * GETs host + urlPath with the urlParams as query, or POSTs the postData there (gzipped when
     * the wrap allows it; as JSON unless the wrap's headers give a Content-Type). Fails with NETWORK_ERROR when the server cannot be reached or answers
     * with an HTTP error, and with SESSION_FAIL_CODE when it refuses the session.
     */
    public byte[] requestServiceResource(ProtocolWrap protocolWrap) throws ActionException {
        Request.Builder requestBuilder = new Request.Builder();
        try {
            requestBuilder.url(NetUtils.appendQuery(getHostUrl(protocolWrap) + protocolWrap.getUrlPath(),
                    protocolWrap.getUrlParams()));
            byte[] postData = protocolWrap.getPostData();
            if (postData != null) {
                if (protocolWrap.isCanCompressPost()) {
                    postData = gzip(postData);
                    requestBuilder.addHeader("Content-Encoding", "gzip");
                }
                String type = protocolWrap.getHeaderValues().get("Content-Type");
                requestBuilder.post(RequestBody.create(type == null ? POST_TYPE : MediaType.parse(type), postData));
            }
        } catch (Exception e) {
            throw new ActionException(ActionException.CLIENT_ERROR, e.toString(), e);
        }
        initRequestHeaders(requestBuilder, protocolWrap);
        OkHttpClient client = CLIENT;
        if (protocolWrap.getConnectTimeout() > 0) {
            client = CLIENT.newBuilder()
                    .connectTimeout(protocolWrap.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .build();
        }
        try (Response response = client.newCall(requestBuilder.build()).execute()) {
            if (response.code() == SESSION_FAIL_CODE) {
                imContext.handleMobEmptyMessage(R.id.msg_mob_response_session_fail);
                throw new ActionException(SESSION_FAIL_CODE, response.message());
            }
            if (!response.isSuccessful()) {
                throw new ActionException(ActionException.NETWORK_ERROR, "HTTP " + response.code());
            }
            return response.body().bytes();
        } catch (IOException e) {
            throw new ActionException(ActionException.NETWORK_ERROR, e.toString(), e);
        }
    }

    /**
     * The wrap's host, or the default one; with an API host set, its scheme and authority replace
     * the host's and the host's path is kept: "http://news.example/api/" with API host
     * "http://127.0.0.1:18080" gives "http://127.0.0.1:18080/api/".
     */
    private String getHostUrl(ProtocolWrap protocolWrap) {
        String host = TextUtils.isEmpty(protocolWrap.getHost()) ? getDefaultHostUrl() : protocolWrap.getHost();
        String apiHost = imContext.getMobConfig().getApiHost();
        if (TextUtils.isEmpty(apiHost)) {
            return host;
        }
        int authority = host.indexOf("://");
        int path = authority < 0 ? -1 : host.indexOf('/', authority + 3);
        String hostPath = path < 0 ? "/" : host.substring(path);
        return apiHost.replaceAll("/+$", "") + hostPath;
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        gzip.close();
        return out.toByteArray();
    }
}
