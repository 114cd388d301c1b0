/*
 * Builds the request descriptions for the ad service: each method returns a new ProtocolWrap with
 * its URL path, plus a URL parameter map for the referrer; sending them is left to the caller.
 */
package com.dalneno.android.news.advert.service;

import com.dalneno.base.android.mob.service.impl.MobProtocolFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;

import java.util.HashMap;
import java.util.Map;

/**
 * The requests of AdHttpService, to its default host.
 */
public class AdHttpProtocolFactory extends MobProtocolFactory {

    /**
     * The ad source list.
     */
    public ProtocolWrap fetchAdSource() {
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath("api/ad/getAdSourceList");
        return pw;
    }

    /**
     * The install referrer as referrer.
     */
    public ProtocolWrap submitReferrer(String referrer) {
        Map<String, String> params = new HashMap<String, String>();
        // The referrer goes as a single parameter named referrer.
        params.put("referrer", referrer);
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath("api/ad/submitReferrer");
        pw.setUrlParams(params);
        return pw;
    }
}
