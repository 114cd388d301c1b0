package com.dalneno.android.news.player.service.impl;

import com.dalneno.base.android.mob.service.impl.MobProtocolFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's requests: both resolve a video id to a playable URL at the server's getRealUrl.
 */
public class PlayerProtocolFactory extends MobProtocolFactory {

    private static final String REAL_URL_PATH = "api/video/getRealUrl";

    /**
     * The playable URL of a YouTube video (viewSdkType 2).
     */
    public ProtocolWrap fetchYoutubeRealUrl(String videoId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("videoId", videoId);
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath(REAL_URL_PATH);
        pw.setUrlParams(params);
        return pw;
    }

    /**
     * The playable URL of a quick video (viewSdkType 9).
     *
     * @param extData the item's quick-video data
     * @param sign    the device's imei, Android id and serial, joined; sent as deviceSign, apart
     *                from the sign of the common header
     */
    public ProtocolWrap fetchQuickVideoRealUrl(String videoId, String extData, String sign) {
        ProtocolWrap pw = fetchYoutubeRealUrl(videoId);
        pw.getUrlParams().put("extData", extData);
        pw.getUrlParams().put("deviceSign", sign);
        return pw;
    }
}
