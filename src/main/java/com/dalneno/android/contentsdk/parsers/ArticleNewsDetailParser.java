/*
 * Turns a JSON response into an ArticleNewsDetail: it reads result.article, fills mining fields
 * from result, then the fields under article.data, and last the common news-item fields through
 * NewsItemJsonParser with the response reqId. detail is only assigned when result contains
 * article, so after a response without one getDetail returns null unless an earlier parse on this
 * parser set it.
 */
package com.dalneno.android.contentsdk.parsers;

import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.bean.IntPair;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.NewsTag;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.json.NewsItemJsonParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleNewsDetailParser extends ACheckableJsonParser {
    private ArticleNewsDetail detail;
    
    @Override
    protected void parserContent(JSONObject json) throws Exception {
        // optLong gives 0 when reqId is missing, and that 0 is what fillNewsItem receives.
        long reqId = json.optLong("reqId");
        
        JSONObject result = json.optJSONObject("result");
        if (result == null) {
            return;
        }
        
        if (!result.has("article")) {
            return;
        }
        detail = new ArticleNewsDetail();
        
        // Mining fields are read from result itself, not from the article object.
        NewsItemJsonParser.fillMining(result, detail);
        
        //文章详情对象
        JSONObject article = result.optJSONObject("article");
        
        //填充article对象
        fillArticle(article, detail);
        
        //解析detail文章详情
        parseDetailData(article, detail);
        // Runs after parseDetailData and gets the whole article object, not only its data block.
        NewsItemJsonParser.fillNewsItem(detail, article, reqId);
    }

    /**
     * Parsing article news details
     */
    private void parseDetailData(JSONObject article, ArticleNewsDetail detail) throws JSONException {
        if (article == null || article.length() == 0) {
            return;
        }
        JSONObject data = article.optJSONObject("data");
        if (data == null) {
            return;
        }
        detail.setMediaUrl(data.optString("mediaUrl"));
        detail.setContent(data.optString("content"));
        detail.setOpenType(data.optInt("openType"));
        // fav counts as favorite only when it equals 1; a missing key reads as 0, so false.
        detail.setFavorite(data.optInt("fav") == 1);
        detail.setNewsId(data.optLong("id"));
        // Only an activityPage of exactly 1 gives true; any other value and a missing key give
        // false.
        if (data.has("activityPage")) {
            detail.setActivityPage(data.optInt("activityPage") != 1 ? false : true);
        } else {
            detail.setActivityPage(false);
        }
        
        JSONArray resArray = data.optJSONArray("res");
        // Images are appended to the list the detail already holds rather than to a new list; res
        // entries carry no caption, so each gets empty text.
        List<GalleryItem> res = detail.getRes();
        int resLength = resArray.length();
        for (int h = 0; h < resLength; h++) {
            JSONObject object = resArray.getJSONObject(h);
            GalleryItem item = new GalleryItem();
            item.setImage(object.optString("url"));
            item.setHeight(object.optInt("height"));
            item.setWidth(object.optInt("width"));
            item.setText("");
            res.add(item);
        }
        if (data.has("gallery")) {
            Map<String, List<GalleryItem>> gallery = new HashMap<String, List<GalleryItem>>();
            JSONArray galleryArray = data.optJSONArray("gallery");
            int galleryLength = galleryArray.length();
            for (int i = 0; i < galleryLength; i++) {
                JSONObject object = galleryArray.getJSONObject(i);
                // Entries lacking either key or value are skipped, and a repeated key replaces the
                // earlier list in the HashMap. Example: entries a, b, a leave two keys, with a
                // holding the third entry's images.
                if (object.has("key") && object.has("value")) {
                    String key = object.optString("key");
                    List<GalleryItem> list = new ArrayList<GalleryItem>();
                    JSONArray array = object.optJSONArray("value");
                    int length = array.length();
                    for (int j = 0; j < length; j ++) {
                        JSONObject o = array.getJSONObject(j);
                        GalleryItem item = new GalleryItem();
                        item.setImage(o.optString("image"));
                        item.setText(o.optString("text"));
                        item.setHeight(o.optInt("height"));
                        item.setWidth(o.optInt("width"));
                        list.add(item);
                    }
                    gallery.put(key, list);
                }
            }
            // The gallery map is set only when the data block has a gallery key.
            detail.setGallery(gallery);
        }
        
        // Unlike the gallery, tags are always set, to an empty list when the array has no entries.
        List<NewsTag> tags = new ArrayList<NewsTag>();
        JSONArray tagsArray = data.optJSONArray("tags");
        int tagLength = tagsArray.length();
        for (int k = 0; k < tagLength; k++) {
            JSONObject object = tagsArray.getJSONObject(k);
            NewsTag tag = new NewsTag();
            tag.setId(object.optLong("id"));
            tag.setName(object.optString("name"));
            tag.setUrl(object.optString("url"));
            tags.add(tag);
        }
        detail.setTags(tags);
        
        if (data.has("dig")) {
            JSONObject dig = data.optJSONObject("dig");
            // The pair holds the dig count as first and its state as second.
            IntPair newsPraiseInfo = new IntPair();
            newsPraiseInfo.setFirst(dig.optInt("count"));
            newsPraiseInfo.setSecond(dig.optInt("state"));
            detail.setNewsPraiseInfo(newsPraiseInfo);
        }
        if (data.has("extChannel")) {
            JSONObject exChannel = data.optJSONObject("extChannel");
            NewsChannel extChannel = new NewsChannel();
            extChannel.setChannelId(exChannel.optInt("id"));
            extChannel.setIconUrl(exChannel.optString("icon"));
            extChannel.setName(exChannel.optString("name"));
            // showName goes into the channel's description, not its name.
            extChannel.setDesc(exChannel.optString("showName"));
            detail.setExtChannel(extChannel);
        }
        // Without the key, hideViewSource keeps whatever value the detail already has.
        if (data.has("hideViewSource")) {
            detail.setHideViewSource(data.optBoolean("hideViewSource"));
        }
    }

    public ArticleNewsDetail getDetail() {
        return detail;
    }

    private void fillArticle(JSONObject article,
                             ArticleNewsDetail detail) {
        
    }
}
