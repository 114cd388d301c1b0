/*
 * Fills an empty ad slot's item with a native ad once ad data for its source is in the ad data
 * cache. bindData, onVisible and a msg_update_advert message all run refreshAd. refreshAd looks up
 * the AdSource by the item's source id and uses the fetch task mark for that source's advert id as
 * the cache key. It then copies the cached id, native ad and show type into the bound
 * AdvertNewsItem. The holder draws nothing itself; it only updates the item.
 */
package com.dalneno.android.news.ui.viewholder.advert;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.android.news.advert.util.AdIdGenerator;
import com.dalneno.android.news.advert.task.mark.FetchAdDataTaskMark;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

/**
 * 空的广告位
 */

public class AdvertStyle0ViewHolder extends BaseViewHolder<NewsApplication> {

    private AdvertNewsItem advertItem;
    private ATaskMark taskMark;

    public AdvertStyle0ViewHolder(View itemView, ATaskMark taskMark) {
        super(itemView);
        this.taskMark = taskMark;
    }

    public static AdvertStyle0ViewHolder create(Context context, ATaskMark taskMark) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_empty_new, null, false);
        view.setTag("view_tag_no_decoration");
        return new AdvertStyle0ViewHolder(view, taskMark);
    }

    @Override
    public void bindData(Object object) {
        // Any object that is not an AdvertNewsItem throws ClassCastException here.
        advertItem = (AdvertNewsItem) object;
        refreshAd();
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == R.id.msg_update_advert) {
            refreshAd();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        refreshAd();
    }

    /**
     * Returns early when no item is bound, when the item already has an ad (so calls after a
     * success change nothing), or when no source is cached. Each later call tries again.
     */
    private void refreshAd() {
        if(advertItem == null) {
            return;
        }
        if(advertItem.getNativeAd() != null) {
            return;
        }
        AdModule moduleContext = application.getAdvertModule();
        AdSource param = moduleContext.getAdSourceCache().getItem(advertItem.getAdvertSourceId());
        if(param == null) {
            return;
        }
        FetchAdDataTaskMark cacheKey = moduleContext.getTaskMarkPool().getFetchAdDataTaskMark(param.getAdvertId());
        AdData cacheData = application.getAdvertModule().getAdDataCache().getAdData(cacheKey);
        // On a cache miss the item is left as it is until the next update message or visibility
        // change.
        if(cacheData != null) {
            advertItem.setId(cacheData.getId());
            advertItem.setNativeAd(cacheData.getNativeAd());
            advertItem.setShowType(computeShowType(advertItem.getForceShowTypeStrategy(), cacheData));
        }
    }

    /**
     * Example: with strategy 2 the cached show type is replaced by the one AdIdGenerator derives
     * from the native ad; with any other strategy, such as 0 or 1, the cached value is returned
     * unchanged.
     */
    private int computeShowType(int forceShowTypeStrategy, AdData newsItem) {
        int showType = newsItem.getShowType();
        // strategy 2 derives the show type from the native ad itself
        if(forceShowTypeStrategy == 2) {
            showType = AdIdGenerator.getShowType(newsItem.getNativeAd());
        }
        return showType;
    }
}
