package com.dalneno.android.busybox.util;

import android.content.res.Resources;

/**
 * Pixel sizes that images are laid out and downloaded at, taken from the screen.
 */
public class ImageSizes {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The splash ad fills the screen, so its picture is downloaded at the screen's size.
     */
    public static int getSpreadAdWidth() {
        return getScreenWidth();
    }

    public static int getSpreadAdHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
