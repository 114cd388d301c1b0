/*
 * Stand-in for the maker's ad SDK (com.dalneno.ad, not served by any registry): a native ad as
 * the app's advert views and BusyBox's splash-ad storage read it. No ad service is rebuilt, so
 * no ad is ever delivered: load finds none.
 */
package com.dalneno.ad.nativeads;

import android.content.Context;
import android.view.View;

import com.dalneno.ad.bean.ScreenshotBean;
import com.dalneno.ad.common.AdSystemValue;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {

    private String title;

    private String desc;

    private String fileSize;

    private ScreenshotBean icon;

    private List<ScreenshotBean> screenshots = new ArrayList<ScreenshotBean>();

    /**
     * The ad of a placement, or null when the ad service delivers none; here it never does. The
     * SDK keeps the first application context it is handed (AdSystemValue.mContext).
     */
    public static NativeAd load(Context context, String placementId) {
        if (AdSystemValue.mContext == null) {
            AdSystemValue.mContext = context.getApplicationContext();
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Size of the advertised app's package, as the ad service words it.
     */
    public String getFileSize() {
        return fileSize;
    }

    public ScreenshotBean getIcon() {
        return icon;
    }

    public List<ScreenshotBean> getScreenshots() {
        return screenshots;
    }

    /**
     * Makes the view that shows this ad count its impressions and clicks; without the ad service
     * there is nothing to count.
     */
    public void prepare(View adView) {
    }

    /**
     * Releases the view from this ad before it shows another one.
     */
    public void clear(View adView) {
    }
}
