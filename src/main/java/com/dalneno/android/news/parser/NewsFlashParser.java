/*
 * Parses news-flash responses into the inherited newsItems list, choosing a branch from
 * result.type. Type 5 goes through the overridden parseArticleList, which keeps only style-22
 * announcement items. Types 3 and 4 build social-post items with styles 24 and 25, type 2 builds
 * summary items with style 23, and any other type adds nothing. Each branch fills its items from
 * the article JSON, formats the publish time for display and adds mining data through
 * NewsItemJsonParser.fillMining.
 */
package com.dalneno.android.news.parser;

import android.support.annotation.NonNull;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.json.NewsItemJsonParser;
import com.dalneno.android.contentsdk.parsers.NewsListParser;
import com.dalneno.android.news.bean.AnnouncementNewsFlashItem;
import com.dalneno.android.news.bean.NewsFlashItem;
import com.dalneno.android.news.bean.SocialInfoBean;
import com.dalneno.android.news.bean.WeiboNewsFlashItem;
import com.dalneno.base.android.mob.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 快讯
 * </pre>
 */

public class NewsFlashParser extends NewsListParser {

    /**
     * 描述 : 解析 JSON 返回的数据
     *
     * @param root 根Json节点
     * @throws Exception 解析失败抛的异常
     */
    @Override
    protected void parserContent(JSONObject root) throws Exception {
        JSONObject resultObject = root.optJSONObject("result");
        if (resultObject == null) return;
        // A missing type reads as 0, which matches no branch, so nothing is added.
        final int type = resultObject.optInt("type");

        if(type == 5) {
            // The top-level reqId is passed down so that fillNewsItem and fillRelevanceNews
            // receive it for every item.
            parseArticleList(resultObject, root.optLong("reqId"), newsItems);
        } else {
            JSONArray articleList = resultObject.optJSONArray("articleList");
            if (articleList != null) {
                int length = articleList.length();
                for (int i = 0; i < length; i++) {
                    JSONObject article = articleList.optJSONObject(i);
                    // One type applies to the whole response, so every article in the list is
                    // built the same way. Null entries are skipped inside the builders.
                    if (type == 3 || type == 4) {
                        parseWeibo(article, type);
                    } else if (type == 2) {
                        buildVideoSummary(article);
                    }
                }
            }
        }
    }

    /**
     * Builds a style-23 item with two display strings taken from publishTime: a grouping label
     * with year, month, day and weekday, and an hour:minute time.
     */
    private void buildVideoSummary(JSONObject jsonObject) {
        if (jsonObject == null) return;
        NewsFlashItem item = new NewsFlashItem();

        // 公共内容
        item.setNewsId(jsonObject.optLong("id"));
        item.setTitle(jsonObject.optString("title"));
        item.setContent(jsonObject.optString("content"));

        long currentTime = jsonObject.optLong("publishTime");
        item.setCurrentTimeMillis(currentTime);

        item.setPublicGroupTime(DateUtil.getInstance().format(currentTime, "yyyy年MM月dd日 EEEE"));
        item.setPublishShowTime(DateUtil.getInstance().format(currentTime, "HH:mm"));
        // The bull/bear status and counts default to 0 when absent.
        item.setBullOrBearStatus(jsonObject.optInt("bullOrBear"));
        item.setBullish(jsonObject.optInt("bullNum"));
        item.setBearish(jsonObject.optInt("bearNum"));
        item.setIsHit(jsonObject.optInt("isHit"));

        item.setStyle(23);
        // Here mining data is read from the article object itself.
        NewsItemJsonParser.fillMining(jsonObject, item);

        newsItems.add(item);
    }

    @Override
    protected void parseArticleList(JSONObject resultObject, long reqId, List<BaseNewsItem> newsItems) throws JSONException {
        AnnouncementNewsFlashItem newsItem;
        BaseNewsItem.ShareInfo shareInfo;
        //协议数据解析
        String style, action;
        // Each article's style string is mapped by parseStyle. Only the value 22 creates an item,
        // so articles of any other style are dropped without error.
        JSONArray articleList = resultObject.optJSONArray("articleList");
        int length = articleList.length();
        for (int i = 0; i < length; i++) {
            // getJSONObject throws JSONException when an entry is not an object, which ends the
            // whole parse, unlike the optJSONObject calls used elsewhere.
            JSONObject jsonObject = articleList.getJSONObject(i);
            // Reset on each pass so that an earlier announcement is never added again for a
            // non-matching article.
            newsItem = null;
            style = jsonObject.optString("style");
            int eStyle = NewsItemJsonParser.parseStyle(style);

            action = jsonObject.optString("action");
            // The action string is normalised by parseActionType before it is stored on the item.
            action = NewsItemJsonParser.parseActionType(action);

            if (eStyle == 22) {
                newsItem = new AnnouncementNewsFlashItem();
            }

            //解析数据
            if (newsItem != null) {
                NewsItemJsonParser.fillNewsItem(newsItem, jsonObject, reqId);
                // Every announcement receives the same result object, not its own article, so all
                // items in one response get mining data from the same input.
                NewsItemJsonParser.fillMining(resultObject, newsItem);

                //关联新闻
                NewsItemJsonParser.fillRelevanceNews(newsItem, jsonObject, reqId);
                // The page URL is the fixed notice path plus the news id, and it replaces any
                // value set earlier.
                newsItem.setPageUrl("http://portal.example/notice/" + newsItem.getNewsId());
                newsItem.setPublishShowTime(DateUtil.getInstance().format(newsItem.getPublishTime(), "MM-dd HH:mm"));
                // Style and action are set after the fill calls, so these values take precedence
                // over anything those calls set.
                newsItem.setStyle(eStyle);
                newsItem.setAction(action);
                shareInfo = newsItem.getShareInfo();
                // Share detail type 1 is applied only when the fill produced share info; otherwise
                // the item keeps none.
                if (shareInfo != null) {
                    shareInfo.setShareDetailType(1);
                }
                // The base parser's acceptItem can still reject the finished item.
                if (acceptItem(newsItem)) {
                    newsItems.add(newsItem);
                }
            }
        }
    }

    @NonNull
    private void parseWeibo(JSONObject jsonObject, int type) {
        if (jsonObject == null) return;
        // The style is 24 for type 3 and 25 for type 4, and the caller passes only those two
        // types.
        WeiboNewsFlashItem item = new WeiboNewsFlashItem();
        item.setNewsId(jsonObject.optLong("id"));
        if (type == 3) {
            item.setStyle(24);
        } else if (type == 4) {
            item.setStyle(25);
        }
        item.setContent(jsonObject.optString("content"));
        item.setContentTranslation(jsonObject.optString("content_translation"));
        item.setLinkUrl(jsonObject.optString("link"));
        long currentTime = jsonObject.optLong("publishTime");
        item.setCurrentTimeMillis(currentTime);
        item.setPublishShowTime(DateUtil.getInstance().format(currentTime, "MM-dd HH:mm"));
        List<GalleryItem> gifUrlList = buildGifSummary(jsonObject);
        if (gifUrlList != null) {
            item.setImgList(gifUrlList);
        }
        // A retweet gets its own content, translation, link, nickname and images, read with the
        // same defaults as the outer post.
        JSONObject retweet = jsonObject.optJSONObject("retweet");
        if (retweet != null) {
            WeiboNewsFlashItem.RetweetBean retweetBean = item.creatRetweetBean();
            retweetBean.setContent(retweet.optString("content"));
            retweetBean.setContentTranslation(retweet.optString("content_translation"));
            retweetBean.setLinkUrl(retweet.optString("link"));
            retweetBean.setNickName(retweet.optString("nickname"));
            List<GalleryItem> list = buildGifSummary(retweet);
            if (list != null) {
                retweetBean.setImgList(list);
            }
            item.setRetweetBean(retweetBean);
        }
        // The social-account info comes only from the outer post's fields, never from the retweet.
        SocialInfoBean socialInfoBean = item.creatSocialInfoBean();
        socialInfoBean.setAccount(jsonObject.optString("weibo_account"));
        socialInfoBean.setAccountRemark(jsonObject.optString("weibo_account_remark"));
        socialInfoBean.setAvaterUrl(jsonObject.optString("weibo_avatar"));
        socialInfoBean.setContentId(jsonObject.optString("weibo_content_id"));
        socialInfoBean.setNickName(jsonObject.optString("weibo_nickname"));
        item.setSocialInfoBean(socialInfoBean);
        NewsItemJsonParser.fillMining(jsonObject, item);
        newsItems.add(item);
    }

    /**
     * Returns null for an absent or empty media array, so the caller leaves the image list unset;
     * a missing width or height reads as 0.
     */
    private List<GalleryItem> buildGifSummary(JSONObject jObject) {
        JSONArray mediaArray = jObject.optJSONArray("media");
        if (mediaArray != null && mediaArray.length() > 0) {
            List<GalleryItem> list = new ArrayList<>();
            for (int i = 0; i < mediaArray.length(); i++) {
                JSONObject mediaJSONObject = mediaArray.optJSONObject(i);
                GalleryItem galleryItem = new GalleryItem();
                galleryItem.setWidth(mediaJSONObject.optInt("width"));
                galleryItem.setHeight(mediaJSONObject.optInt("height"));
                galleryItem.setImage(mediaJSONObject.optString("url"));
                list.add(galleryItem);
            }
            return list;
        }
        return null;
    }

    /**
     * Returns the inherited list that parsing fills, not a copy.
     */
    public List<BaseNewsItem> getItems() {
        return newsItems;
    }

}
