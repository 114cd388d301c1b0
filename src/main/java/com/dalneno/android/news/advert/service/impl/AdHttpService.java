package com.dalneno.android.news.advert.service.impl;

import com.dalneno.android.news.advert.parser.AdSourceParser;
import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.android.news.advert.service.AdHttpProtocolFactory;
import com.dalneno.android.news.advert.service.IAdHttpService;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.parser.ActionResponseParser;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.HttpMobService;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.util.RequestParams;

import java.util.List;

import okhttp3.Request;

/**
 * HTTP service for the advert module. Each call builds its request through the protocol factory
 * and parses the returned bytes.
 */
public class AdHttpService extends HttpMobService implements IAdHttpService {
    public static final String BASE_DOMAIN = "http://portal.example/";

    private AdHttpProtocolFactory protocolFactory;

    public AdHttpService(AMApplication app, AdHttpProtocolFactory protocolFactory) {
        super(app, protocolFactory);
        this.protocolFactory = protocolFactory;
    }

    /**
     * Every request carries a "common" header: the URL parameters as JSON signed with the
     * configured app key.
     */
    @Override
    protected void initRequestHeaders(Request.Builder headerBuilder, ProtocolWrap protocolWrap) {
        // 携带公共请求头
        RequestParams requestParams = new RequestParams(imContext);
        headerBuilder.addHeader("common", requestParams.toSignedJson(protocolWrap.getUrlParams(), imContext.getMobConfig().getAppKey()));
    }

    /**
     * @return 获取广告源列表
     * @throws ActionException
     */
    @Override
    public List<AdSource> fetchAdSourceList() throws ActionException {
        // Returns whatever list the parser collected from this response.
        ProtocolWrap protocol = protocolFactory.fetchAdSource();
        byte[] responseBytes = requestServiceResource(protocol);
        AdSourceParser parser = new AdSourceParser();
        parser.parserJson(responseBytes);
        return parser.getAdSources();
    }

    /**
     * 上报Referrer
     *
     * @param referrer
     * @throws ActionException
     */
    @Override
    public void submitReferrer(String referrer) throws ActionException {
        // Nothing is returned, so the caller learns of a failure only through a thrown exception.
        ProtocolWrap protocol = protocolFactory.submitReferrer(referrer);
        byte[] responseBytes = requestServiceResource(protocol);
        ActionResponseParser submitReferrerParser = new ActionResponseParser();
        submitReferrerParser.parserJson(responseBytes);
    }

    /**
     * Host used by HttpMobService when a protocol does not supply one.
     */
    @Override
    protected String getDefaultHostUrl() {
        return BASE_DOMAIN;
    }
}
