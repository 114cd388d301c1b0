package com.dalneno.android.busybox.service;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.impl.HttpMobService;
import com.dalneno.base.android.mob.service.impl.MobProtocolFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.util.RequestParams;

import java.util.Map;

import okhttp3.z;

public abstract class AbstractBusyBoxHttpService extends HttpMobService {
    public AbstractBusyBoxHttpService(AMApplication application,
                                      MobProtocolFactory protocolFactory) {
        super(application, protocolFactory);
    }

    @Override
    protected void initRequestHeaders(z.a requestBuilder,
                                      ProtocolWrap protocolWrap) {
        {
            String json = new RequestParams(imContext, protocolWrap.isRsaEnable())
                    .build(protocolWrap.getUrlParams(),
                            imContext.getMobConfig().getEncryptKey());
            requestBuilder.b("common", json);
        }

        for (Map.Entry<String, String> header : protocolWrap.getHeaderValues()
                .entrySet()) {
            requestBuilder.b(header.getKey(), header.getValue());
        }

    }
}
