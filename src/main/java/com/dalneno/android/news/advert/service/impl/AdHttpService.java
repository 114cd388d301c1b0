/*
 * Advert service that uses HTTP for ad sources and referrer submission, and the native-ad SDK for
 * ad content. Each HTTP call asks the protocol factory for a ProtocolWrap, sends it through the
 * inherited requestServiceResource and parses the returned bytes. Every request carries a signed
 * common header built in initRequestHeaders. Ad data and ad removal use no HTTP: one loads a
 * NativeAd for the place code, and the other clears an entry in the advert module's cache.
 */
package com.dalneno.android.news.advert.service.impl;

import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.parser.AdSourceParser;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.android.news.advert.service.AdHttpProtocolFactory;
import com.dalneno.android.news.advert.service.IAdHttpService;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.parser.ActionResponseParser;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.HttpMobService;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.util.RequestParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class AdHttpService extends HttpMobService implements IAdHttpService {
    public static final String BASE_DOMAIN = "http://portal.example/";

    /**
     * Kept as its own typed field so that the factory's fetchAdSource and submitReferrer methods
     * can be called.
     */
    private AdHttpProtocolFactory protocolFactory;

    public AdHttpService(AMApplication app, AdHttpProtocolFactory protocolFactory) {
        super(app, protocolFactory);
        this.protocolFactory = protocolFactory;
    }

    @Override
    protected void initRequestHeaders(Request.Builder headerBuilder, ProtocolWrap protocolWrap) {
        // 携带公共请求头
        RequestParams requestParams = new RequestParams(imContext);
        // The common header is JSON built from the app context and signed over this request's URL
        // parameters with the configured app key, so each request's header depends on its own
        // parameters.
        headerBuilder.addHeader("common", requestParams.toSignedJson(protocolWrap.getUrlParams(), imContext.getMobConfig().getAppKey()));
    }

    /**
     * @return 获取广告源列表
     * @throws ActionException
     */
    @Override
    public List<AdSource> fetchAdSourceList() throws ActionException {
        ProtocolWrap protocol = protocolFactory.fetchAdSource();
        byte[] responseBytes = requestServiceResource(protocol);
        AdSourceParser parser = new AdSourceParser();
        // The parser fills its own list from the response bytes, and that list is returned as is.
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
        ProtocolWrap protocol = protocolFactory.submitReferrer(referrer);
        byte[] responseBytes = requestServiceResource(protocol);
        ActionResponseParser submitReferrerParser = new ActionResponseParser();
        // Nothing from the parsed response is returned; the call either completes or throws.
        submitReferrerParser.parserJson(responseBytes);
    }

    /**
     * The ad the ad SDK gives for the place, as the only one of the list.
     */
    @Override
    public List<AdData> fetchAdDataList(long code) throws ActionException {
        List<AdData> adDataList = new ArrayList<AdData>();
        // The place code goes to the SDK as a decimal string, for example 1024 becomes "1024". A
        // null ad gives an empty list, not an exception.
        NativeAd nativeAd = NativeAd.load(imContext, String.valueOf(code));
        if (nativeAd != null) {
            adDataList.add(new AdData(code, nativeAd, 0));
        }
        return adDataList;
    }

    /**
     * Drops the place's ads from the advert module's cache, so that its next page loads its own.
     */
    @Override
    public void destroyAdvert(long destroyKey) throws ActionException {
        ((AdModule) imContext.getSubModule("advert_module")).getAdDataCache().removeAdData(destroyKey);
    }

    @Override
    protected String getDefaultHostUrl() {
        return BASE_DOMAIN;
    }
}
