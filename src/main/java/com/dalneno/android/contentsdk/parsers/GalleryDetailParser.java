/*
 * Turns a JSON response into a GalleryDetail from result.gallery: the content array becomes the
 * gallery items, fav and extChannel are read from the same object, and the gallery is then wrapped
 * under a data key before NewsItemJsonParser.fillNewsItem fills the common fields with reqId.
 * Nothing is built when result or gallery is missing, so detail keeps its earlier value.
 */
package com.dalneno.android.contentsdk.parsers;

import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.detail.GalleryDetail;
import com.dalneno.android.contentsdk.json.NewsItemJsonParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryDetailParser extends ACheckableJsonParser {
    private GalleryDetail detail;

    @Override
    protected void parserContent(JSONObject json) throws Exception {
        long reqId = json.optLong("reqId");
        JSONObject result = json.optJSONObject("result");
        if (result == null) {
            return;
        }
        if (!result.has("gallery")) {
            return;
        }
        detail = new GalleryDetail();
        JSONObject gallery = result.optJSONObject("gallery");
        fillGallery(gallery, detail);
        parseContentList(gallery, detail);
        
        // Wrapping gives fillNewsItem an object whose data child holds the fields, the same shape
        // as the article object that ArticleNewsDetailParser passes to it.
        JSONObject data = new JSONObject();
        data.put("data", gallery);
        NewsItemJsonParser.fillNewsItem(detail, data, reqId);
    }

    private void parseContentList(JSONObject gallery,
                                  GalleryDetail detail) throws JSONException {
        List<GalleryItem> list = new ArrayList<GalleryItem>();
        JSONArray contentArray = gallery.optJSONArray("content");
        int length = contentArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject object = contentArray.getJSONObject(i);
            GalleryItem item = new GalleryItem();
            // Strict getters are used here, so an item missing image, text, height or width throws
            // JSONException and ends the parse.
            item.setImage(object.getString("image"));
            item.setText(object.getString("text"));
            item.setHeight(object.getInt("height"));
            item.setWidth(object.getInt("width"));
            list.add(item);
        }
        detail.setContentList(list);
        // Only a fav of exactly 1 marks the gallery as a favorite.
        detail.setFavorite(gallery.optInt("fav") == 1);
        if (gallery.has("extChannel")) {
            JSONObject exChannel = gallery.optJSONObject("extChannel");
            NewsChannel channel = new NewsChannel();
            channel.setChannelId(exChannel.optInt("id"));
            channel.setIconUrl(exChannel.optString("icon"));
            channel.setName(exChannel.optString("name"));
            // showName is stored as the channel description, not its name.
            channel.setDesc(exChannel.optString("showName"));
            detail.setExtChannel(channel);
        }
    }

    public GalleryDetail getDetail() {
        return detail;
    }

    private void fillGallery(JSONObject gallery,
                             GalleryDetail detail) {
        
    }
}
