/*
 * Stand-in for the maker's ad SDK (com.dalneno.ad, not served by any registry): the SDK's shared
 * values. No ad service is rebuilt.
 */
package com.dalneno.ad.common;

import android.content.Context;

/**
 * The application context the SDK was first handed (NativeAd.load); null until then.
 */
public class AdSystemValue {

    public static Context mContext;
}
