/*
 * Stand-in for the maker's ad SDK (com.dalneno.ad, not served by any registry): an image of a
 * native ad, as the app's advert views and BusyBox read it. No ad service is rebuilt.
 */
package com.dalneno.ad.bean;

/**
 * One image of an ad (a screenshot, or the icon): its address.
 */
public class ScreenshotBean {

    private final String src;

    public ScreenshotBean(String src) {
        this.src = src;
    }

    public String getSrc() {
        return src;
    }
}
