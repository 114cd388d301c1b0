/*
 * Base class for the app's HTTP services that adds headers to every outgoing OkHttp request. It
 * first adds a "common" header holding signed JSON built from the request's URL parameters, using
 * the configured encrypt key and the protocol's RSA flag. It then copies every header the protocol
 * defines.
 */
package com.dalneno.android.busybox.service;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.impl.HttpMobService;
import com.dalneno.base.android.mob.service.impl.MobProtocolFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.util.RequestParams;

import java.util.Map;

import okhttp3.Request;

public abstract class AbstractBusyBoxHttpService extends HttpMobService {
    public AbstractBusyBoxHttpService(AMApplication application,
                                      MobProtocolFactory protocolFactory) {
        super(application, protocolFactory);
    }

    @Override
    protected void initRequestHeaders(Request.Builder requestBuilder,
                                      ProtocolWrap protocolWrap) {
        {
            String json = new RequestParams(imContext, protocolWrap.isRsaEnable())
                    .toSignedJson(protocolWrap.getUrlParams(),
                            imContext.getMobConfig().getEncryptKey());
            requestBuilder.addHeader("common", json);
        }

        // addHeader appends rather than replaces, so a protocol header also named common would
        // give the request two values next to the signed one.
        for (Map.Entry<String, String> header : protocolWrap.getHeaderValues()
                .entrySet()) {
            requestBuilder.addHeader(header.getKey(), header.getValue());
        }

    }
}
