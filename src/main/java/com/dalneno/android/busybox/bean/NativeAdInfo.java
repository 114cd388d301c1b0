/*
 * Wraps a NativeAd and exposes its file size, description, title and icon source. Only getIconSrc
 * handles a null ad or icon, and it returns an empty string in that case.
 */
package com.dalneno.android.busybox.bean;

import com.dalneno.ad.nativeads.NativeAd;

public class NativeAdInfo {
    private NativeAd nativeAd;

    public String getFileSize() {
        return nativeAd.getFileSize();
    }

    public String getDescription() {
        return nativeAd.getDesc();
    }

    public String getTitle() {
        return nativeAd.getTitle();
    }

    public String getIconSrc() {

        if (nativeAd != null) {
            if (nativeAd.getIcon() != null) {
                return nativeAd.getIcon().getSrc();
            }
        }

        return "";
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
