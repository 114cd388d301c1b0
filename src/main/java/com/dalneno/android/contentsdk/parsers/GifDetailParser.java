package com.dalneno.android.contentsdk.parsers;

import com.dalneno.android.contentsdk.bean.detail.GifNewsDetail;
import com.dalneno.android.contentsdk.json.NewsItemJsonParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * Parses a gif news detail: result.gif, a FeedItem whose data also holds mediaUrl, viewSdkType
 * (the player type) and fav (1 when the user keeps it as a favourite).
 */
public class GifDetailParser extends ACheckableJsonParser {

    private GifNewsDetail detail;

    @Override
    protected void parserContent(JSONObject root) throws Exception {
        JSONObject gif = root.getJSONObject("result").getJSONObject("gif");
        JSONObject data = gif.getJSONObject("data");
        detail = new GifNewsDetail();
        NewsItemJsonParser.fillNewsItem(detail, gif, root.optLong("reqId"));
        detail.setPlayUrl(data.optString("mediaUrl"));
        detail.setPlayType(data.optInt("viewSdkType"));
        detail.setFavorite(data.optInt("fav") == 1);
    }

    public GifNewsDetail getDetail() {
        return detail;
    }
}
