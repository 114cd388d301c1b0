package com.dalneno.android.news.advert.util;

import com.dalneno.ad.nativeads.NativeAd;

/**
 * The ids and keys of the ads, and the card an ad shows in.
 * <p>
 * An ad place is the code the ad SDK loads ads for: a list's advert source id (a channel's
 * adPlaces, 111 for the column lists) or a detail page's place (100920 article, 100921 video). A
 * list's ads are cached under its advert id; a detail page's under a fetch key that joins the
 * place (above the low 40 bits) to the news id (in them), so they never meet a list's. The
 * destroy key of a place is its fetch key without a news id and stands for all its pages.
 */
public class AdIdGenerator {

    private static final int NEWS_ID_BITS = 40;

    private static final long NEWS_ID_MASK = (1L << NEWS_ID_BITS) - 1;

    /**
     * The advert source id of a list's ad place. The server lists its sources under the place
     * (advertId) and the ad SDK loads by it, so the place is its own id.
     */
    public static long generate(long adPlace) {
        return adPlace;
    }

    /**
     * The key of one detail page's ads of a place.
     */
    public static long buildFetchKey(long newsId, long adPlace) {
        return buildDestroyKey(adPlace) | (newsId & NEWS_ID_MASK);
    }

    /**
     * The key of all detail pages' ads of a place.
     */
    public static long buildDestroyKey(long adPlace) {
        return adPlace << NEWS_ID_BITS;
    }

    /**
     * The card that shows the ad best: the big picture card (100002) for an ad with a
     * screenshot, else the small card (100001); the empty slot (100000) while there is no ad.
     */
    public static int getShowType(NativeAd nativeAd) {
        if (nativeAd == null) {
            return 100000;
        }
        return nativeAd.getScreenshots().isEmpty() ? 100001 : 100002;
    }
}
