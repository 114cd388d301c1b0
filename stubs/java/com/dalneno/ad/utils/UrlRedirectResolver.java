/*
 * Stand-in for the maker's ad SDK (com.dalneno.ad, not served by any registry): the SDK resolves
 * its click-tracking redirects through its ad service, which is not rebuilt.
 */
package com.dalneno.ad.utils;

import android.content.Context;

public class UrlRedirectResolver {

    /**
     * The link an ad link leads to. Without the ad service there are no tracking redirects, so
     * the link is its own target.
     */
    public static String resolve(Context context, String url) {
        return url;
    }
}
