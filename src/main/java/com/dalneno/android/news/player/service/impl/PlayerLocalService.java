package com.dalneno.android.news.player.service.impl;

import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.LocalMobService;

/**
 * The service the player's tasks run on. A resolved URL is kept in the player's raw cache under
 * the video id, where the item views read it when the task ends.
 */
public class PlayerLocalService extends LocalMobService {

    private PlayerHttpService httpService;

    private PlayerModule playerModule;

    public PlayerLocalService(PlayerHttpService httpService, AMApplication application, PlayerModule playerModule) {
        super(httpService, application);
        this.httpService = httpService;
        this.playerModule = playerModule;
    }

    public String fetchYoutubeRealUrl(String videoId) throws ActionException {
        return keepRealUrl(videoId, httpService.fetchYoutubeRealUrl(videoId));
    }

    public String fetchQuickVideoRealUrl(String videoId, String extData, String sign) throws ActionException {
        return keepRealUrl(videoId, httpService.fetchQuickVideoRealUrl(videoId, extData, sign));
    }

    private String keepRealUrl(String videoId, String realUrl) {
        playerModule.getPlayerRawCache().getStringCache().put(videoId, realUrl);
        return realUrl;
    }
}
