/*
 * Resolves a video id to a playable URL by asking the server and reading result.url from its JSON
 * answer. Both public fetch methods funnel into requestRealUrl: PlayerProtocolFactory builds the
 * request, the inherited requestServiceResource sends it, and a new RealUrlParser pulls out the
 * URL. getDefaultHostUrl overrides the base class's host with BASE_DOMAIN.
 */
package com.dalneno.android.news.player.service.impl;

import com.dalneno.android.busybox.service.AbstractBusyBoxHttpService;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;

import org.json.JSONObject;

/**
 * The player's HTTP service: it asks the server for the playable URL of a video.
 */
public class PlayerHttpService extends AbstractBusyBoxHttpService {

    public static final String BASE_DOMAIN = "http://news.service.example/";

    /**
     * Kept with its own type because the constructor hands it to super only as the base factory
     * type, and the fetch methods need its player-specific request builders.
     */
    private PlayerProtocolFactory protocolFactory;

    public PlayerHttpService(AMApplication application, PlayerProtocolFactory protocolFactory) {
        super(application, protocolFactory);
        this.protocolFactory = protocolFactory;
    }

    public String fetchYoutubeRealUrl(String videoId) throws ActionException {
        return requestRealUrl(protocolFactory.fetchYoutubeRealUrl(videoId));
    }

    public String fetchQuickVideoRealUrl(String videoId, String extData, String sign) throws ActionException {
        return requestRealUrl(protocolFactory.fetchQuickVideoRealUrl(videoId, extData, sign));
    }

    private String requestRealUrl(ProtocolWrap protocol) throws ActionException {
        // A new parser for each call, since it holds the URL in a field; one shared parser would
        // mix the answers of concurrent requests.
        RealUrlParser parser = new RealUrlParser();
        parser.parserJson(requestServiceResource(protocol));
        // Stays empty when the answer has no result object.
        return parser.url;
    }

    @Override
    protected String getDefaultHostUrl() {
        return BASE_DOMAIN;
    }

    /**
     * Reads result.url; an answer without it gives an empty URL.
     */
    private static class RealUrlParser extends ACheckableJsonParser {

        private String url = "";

        @Override
        protected void parserContent(JSONObject root) {
            JSONObject result = root.optJSONObject("result");
            if (result != null) {
                // optString gives an empty string when result has no url key.
                url = result.optString("url");
            }
        }
    }
}
