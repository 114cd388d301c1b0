/*
 * Stand-in for the maker's ad SDK (com.dalneno.ad, not served by any registry): the SDK's own
 * in-app browser for ad links. No ad service is rebuilt: the link goes to the device's browser.
 */
package com.dalneno.ad.common;

import android.content.Context;

import com.dalneno.ad.utils.UrlOpener;

public class DalnenoBrowser {

    /**
     * Opens the link; the open style (how the SDK's browser shows it) has no meaning here.
     */
    public static void open(Context context, String url, int urlOpenStyle) {
        UrlOpener.openWebUrl(context, url);
    }
}
