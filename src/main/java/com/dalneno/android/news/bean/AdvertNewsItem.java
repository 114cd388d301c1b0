package com.dalneno.android.news.bean;

import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;

/**
 * 广告item: a native ad placed among the news of a list. It is put into the list first as a
 * placeholder for its ad source, and filled with the native ad once the ad data has arrived; its
 * show type picks the ad card.
 */
public class AdvertNewsItem extends BaseNewsItem {

    /**
     * The loaded ad lives only as long as the list; it is not serialized with the item.
     */
    private transient NativeAd nativeAd;
    private int showType = 100000;
    private long advertDataId;
    private long advertSourceId;
    private int position;
    /**
     * 2 makes the card derive its show type from the native ad itself instead of the ad data.
     */
    private int forceShowTypeStrategy;

    /**
     * Null while the placeholder waits for its ad data.
     */
    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * The view type of the ad card (one of the 1000xx types of the news adapters); the empty slot
     * (100000) until the ad is filled in.
     */
    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public long getAdvertDataId() {
        return advertDataId;
    }

    public void setAdvertDataId(long advertDataId) {
        this.advertDataId = advertDataId;
    }

    public long getAdvertSourceId() {
        return advertSourceId;
    }

    public void setAdvertSourceId(long advertSourceId) {
        this.advertSourceId = advertSourceId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getForceShowTypeStrategy() {
        return forceShowTypeStrategy;
    }

    public void setForceShowTypeStrategy(int forceShowTypeStrategy) {
        this.forceShowTypeStrategy = forceShowTypeStrategy;
    }
}
