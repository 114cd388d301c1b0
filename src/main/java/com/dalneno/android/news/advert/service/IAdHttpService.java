package com.dalneno.android.news.advert.service;

import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.IService;

import java.util.List;

/**
 * The operations that AdvertTaskDispatcher runs: the ad sources and the referrer with the server,
 * the ads themselves with the ad SDK.
 */
public interface IAdHttpService extends IService {

    List<AdSource> fetchAdSourceList() throws ActionException;

    void submitReferrer(String referrer) throws ActionException;

    /**
     * The ads of an ad place; empty when the SDK has none.
     */
    List<AdData> fetchAdDataList(long code) throws ActionException;

    /**
     * Frees the ads of all detail pages of a place (AdIdGenerator.buildDestroyKey).
     */
    void destroyAdvert(long destroyKey) throws ActionException;
}
