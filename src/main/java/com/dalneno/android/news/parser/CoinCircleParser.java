/*
 * Turns a coin-circle response into CoinCircleItem objects, one for each JSON object in
 * result.articleList, appended in array order. Each item gets the fixed style 26, its content and
 * like fields, a publish time formatted as month-day hour:minute, an optional image list from the
 * media array, and social-account info. A missing result or list leaves the list empty, and
 * entries that are not objects are skipped.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.news.bean.CoinCircleItem;
import com.dalneno.android.news.bean.SocialInfoBean;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;
import com.dalneno.base.android.mob.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 金币圈
 * </pre>
 */

public class CoinCircleParser extends ACheckableJsonParser {

    /**
     * Filled by parserContent and returned by getItems as the same list object.
     */
    protected List<CoinCircleItem> items = new ArrayList<>();

    @Override
    protected void parserContent(JSONObject jContent) throws Exception {
        JSONObject result = jContent.optJSONObject("result");
        if (result == null) return;
        JSONArray articleList = result.optJSONArray("articleList");
        if (articleList != null) {
            int length = articleList.length();
            for (int i = 0; i < length; i++) {
                JSONObject jItem = articleList.optJSONObject(i);
                parseItem(jItem);
            }
        }
    }

    private void parseItem(JSONObject jItem) {
        if (jItem == null) return;

        CoinCircleItem coinCircle = new CoinCircleItem();
        coinCircle.setNewsId(jItem.optLong("id"));
        coinCircle.setStyle(26);
        coinCircle.setContent(jItem.optString("content"));
        coinCircle.setPraiseNum(jItem.optInt("likeNum"));//点赞数
        // Only the value 1 counts as liked; a missing field reads as 0 and so counts as not liked.
        coinCircle.setLike(jItem.optInt("isLike") == 1);//当前用户是否点赞 1- 已点赞 ；0-未点赞
        // A missing publishTime reads as 0; it is still stored and formatted.
        long publishTime = jItem.optLong("publishTime");
        coinCircle.setCurrentTimeMillis(publishTime);
        coinCircle.setPublishShowTime(DateUtil.getInstance().format(publishTime, "MM-dd HH:mm"));
        List<GalleryItem> gifUrlList = parseGalleryList(jItem);
        // With no media the setter is not called, so the item keeps its default image list.
        if (gifUrlList != null) {
            coinCircle.setImgList(gifUrlList);
        }
        SocialInfoBean socialInfoBean = coinCircle.creatSocialInfoBean();
        socialInfoBean.setAvaterUrl(jItem.optString("weibo_avatar"));
        socialInfoBean.setNickName(jItem.optString("weibo_nickname"));
        socialInfoBean.setAccount(jItem.optString("weibo_account"));
        coinCircle.setSocialInfoBean(socialInfoBean);
        items.add(coinCircle);
    }

    private List<GalleryItem> parseGalleryList(JSONObject jObject) {
        JSONArray mediaArray = jObject.optJSONArray("media");
        // An absent or empty media array gives null rather than an empty list.
        if (mediaArray != null && mediaArray.length() > 0) {
            List<GalleryItem> list = new ArrayList<>();
            for (int i = 0; i < mediaArray.length(); i++) {
                JSONObject mediaJSONObject = mediaArray.optJSONObject(i);
                GalleryItem galleryItem = new GalleryItem();
                // A missing width or height reads as 0.
                galleryItem.setWidth(mediaJSONObject.optInt("width"));
                galleryItem.setHeight(mediaJSONObject.optInt("height"));
                galleryItem.setImage(mediaJSONObject.optString("url"));
                list.add(galleryItem);
            }
            return list;
        }
        return null;
    }

    public List<CoinCircleItem> getItems() {
        return items;
    }
}
