package com.dalneno.android.news.advert.bean;

import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.android.news.advert.util.AdIdGenerator;
import com.dalneno.base.android.mob.bean.Identifiable;

/**
 * An ad the ad SDK gave for an ad place. Its id is the object's hashCode, as the lists' ad items
 * take theirs, not an id of the ad service.
 */
public class AdData implements Identifiable {

    private long code;

    private NativeAd nativeAd;

    private int position;

    /**
     * @param code     the ad place the ad was loaded for
     * @param position its place among the ads of that load
     */
    public AdData(long code, NativeAd nativeAd, int position) {
        this.code = code;
        this.nativeAd = nativeAd;
        this.position = position;
    }

    @Override
    public long getId() {
        return hashCode();
    }

    public long getCode() {
        return code;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * The card the ad shows in, worked out from the ad (AdIdGenerator.getShowType).
     */
    public int getShowType() {
        return AdIdGenerator.getShowType(nativeAd);
    }

    public int getPosition() {
        return position;
    }

    /**
     * True when there is no ad to show.
     */
    public boolean invalid() {
        return nativeAd == null;
    }
}
