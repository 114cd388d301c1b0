/*
 * Stand-in for the maker's ad SDK (com.dalneno.ad, not served by any registry): a native ad as
 * the app's advert views and BusyBox's splash-ad storage read it. No ad service is rebuilt: load
 * gives a plain stand-in ad of the placement (no art: its images are empty placeholders), whose
 * link a tap opens through UrlOpener.
 */
package com.dalneno.ad.nativeads;

import android.content.Context;
import android.view.View;

import com.dalneno.ad.bean.ScreenshotBean;
import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.utils.UrlOpener;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {

    private String title;

    private String desc;

    private String fileSize;

    private ScreenshotBean icon;

    private List<ScreenshotBean> screenshots = new ArrayList<ScreenshotBean>();

    private String link;

    /**
     * The ad of a placement, or null when the ad service delivers none; here always a stand-in ad
     * of the placement. The SDK keeps the first application context it is handed
     * (AdSystemValue.mContext).
     */
    public static NativeAd load(Context context, String placementId) {
        if (AdSystemValue.mContext == null) {
            AdSystemValue.mContext = context.getApplicationContext();
        }
        NativeAd ad = new NativeAd();
        ad.title = "Stand-in ad of placement " + placementId;
        ad.desc = "A stand-in ad of placement " + placementId + ": no ad service stands behind it.";
        ad.fileSize = "1.0 MB";
        ad.icon = new ScreenshotBean("");
        ad.screenshots.add(new ScreenshotBean(""));
        ad.link = "http://ad.example/" + placementId;
        return ad;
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
     * Makes a tap on the view that shows this ad open its link, as the SDK's click-through does;
     * without the ad service there are no impressions or clicks to count.
     */
    public void prepare(View adView) {
        adView.setOnClickListener(v -> UrlOpener.openLink(v.getContext(), link, 0));
    }

    /**
     * Releases the view from this ad (its tap) before it shows another one.
     */
    public void clear(View adView) {
        adView.setOnClickListener(null);
    }
}
