package com.dalneno.android.contentsdk.bean.summary;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

/**
 * A gif news item of a list (styles 7, 13): the URL of the animation and the player type
 * (viewSdkType) that plays it; type 4 is a gif given as a video.
 */
public class GifNewsSummary extends BaseNewsItem {

    private String playUrl;
    private int playType;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }
}
