/*
 * Turns a feed response into a list of typed news summaries. parserContent takes the "result"
 * object and "reqId" from the root and passes them to parseArticleList. That method walks
 * "articleList", picks a summary builder by the parsed style, fills the shared fields through
 * NewsItemJsonParser and appends each item that passes acceptItem. Items collect in the newsItems
 * field, which getNewsItems returns. The list is created once per instance and never cleared, so
 * parsing twice with one instance appends to the earlier results. Subclasses reuse
 * parseArticleList with their own target list and can override acceptItem to filter.
 */
package com.dalneno.android.contentsdk.parsers;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsCarouselItem;
import com.dalneno.android.contentsdk.bean.summary.ArticleNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.CarouselNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.GalleryNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.contentsdk.json.NewsItemJsonParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;
import com.dalneno.base.android.mob.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *内容流-资讯列表解析器
 *
 */
public class NewsListParser extends ACheckableJsonParser {

    /**
     * Filled by parserContent and read through getNewsItems. TopicNewsParser hands this same list
     * to its topic detail when a response has no categories.
     */
    protected List<BaseNewsItem> newsItems = new ArrayList<BaseNewsItem>();

    @Override
    protected void parserContent(JSONObject root) throws Exception {
        JSONObject result = root.optJSONObject("result");
        if (result == null)
            return;

        // optLong yields 0 when "reqId" is absent, and that 0 is then passed to every fill call as
        // the request id.
        long requestId = root.optLong("reqId");

        parseArticleList(result, requestId, newsItems);
    }

    /**
     * Appends to the list it is given rather than to the field, so the caller picks the target.
     * TopicNewsParser passes a fresh list per category, and the only key read from result is
     * "articleList".
     */
    protected void parseArticleList(JSONObject result, long requestId, List<BaseNewsItem> newsItems) throws JSONException {
        JSONArray articleList = result.optJSONArray("articleList");
        int length = articleList.length();
        for (int i = 0; i < length; i++) {
            // getJSONObject throws JSONException when an entry is not an object, and that stops
            // the remaining entries, because the exception leaves the method.
            JSONObject itemJson = articleList.getJSONObject(i);

            int style = NewsItemJsonParser.parseStyle(itemJson.optString("style"));
            String action = NewsItemJsonParser.parseActionType(itemJson.optString("action"));
            // Stays null for any style not listed in the switch, and such entries are dropped by
            // the null check below.
            BaseNewsItem newsItem = null;

            // style 决定摘要类型
            switch (style) {
                case 3:
                case 4:
                case 5:
                case 12:
                case 19:
                case 22:
                    newsItem = buildArticleSummary(itemJson);
                    break;
                case 6:
                case 9:
                case 10:
                case 11:
                    newsItem = buildGallerySummary(itemJson);
                    break;
                case 7:
                case 13:
                    newsItem = buildGifSummary(itemJson);
                    break;
                case 8:
                case 16:
                case 18:
                    newsItem = buildVideoSummary(itemJson);
                    break;
                case 17: //轮播图
                    // The carousel builder is the only one that needs requestId, because it fills
                    // each slide itself. It returns null when data or slides are missing or empty.
                    newsItem = buildCarouselItem(itemJson, requestId);
                    break;
            }

            if (newsItem == null)
                continue;

            // The shared fields are filled after the type-specific builder runs, so each builder
            // only sets what its type adds. Style and action then come from the values parsed at
            // the top of the loop.
            NewsItemJsonParser.fillNewsItem(newsItem, itemJson, requestId);
            NewsItemJsonParser.fillRelevanceNews(newsItem, itemJson, requestId);
            newsItem.setStyle(style);
            newsItem.setAction(action);

            // acceptItem runs only after every field is set, so an override can filter on style,
            // action or any filled field.
            if (acceptItem(newsItem)) {
                newsItems.add(newsItem);
            }
        }
    }

    /**
     * Reads the nested "data" object. It splits the packed videoId, defaults an empty view count,
     * parses duration, normalizes viewSdkType and keeps the media URL only for the player types
     * listed below.
     */
    private VideoNewsSummary buildVideoSummary(JSONObject itemJson) {
        if (StringUtil.isEmpty(itemJson.toString())) {
            return null;
        }

        VideoNewsSummary videoSummary = new VideoNewsSummary();

        JSONObject data = itemJson.optJSONObject("data");
        int viewSdkType = data.optInt("viewSdkType");

        if (data.has("videoId")) {
            String videoId = data.optString("videoId");
            // Example: with viewSdkType 9 and videoId "abc,xyz", the id becomes "abc" and "xyz"
            // goes to the quick video ext data. The split limit of -1 keeps a trailing empty part,
            // so "abc," yields "". With "a,b,c", only "b" is kept as ext data.
            if (viewSdkType == 9 && videoId.contains(",")) {
                String[] videoInfo = videoId.split(",", -1);
                videoId = videoInfo[0];
                videoSummary.setQuickVideoExtData(videoInfo[1]);
            }
            videoSummary.setVideoId(videoId);
        }
        if (data.has("viewCount")) {
            String viewCount = data.optString("viewCount");
            // A present but empty view count is stored as "0".
            if (StringUtil.isEmpty(viewCount)) {
                viewCount = "0";
            }
            videoSummary.setViewCount(viewCount);
        }
        if (data.has("duration")) {
            String durationStr = data.optString("duration"); //时间长度
            // Long.parseLong throws NumberFormatException for a non-numeric duration. Nothing here
            // catches it, so it leaves parseArticleList and parserContent.
            videoSummary.setDuration(Long.parseLong(durationStr));
        }
        //兼容各种播放器
        switch (viewSdkType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
                break;
            default:
                viewSdkType = 1;
        }
        if (viewSdkType == 1 || viewSdkType == 6
                || viewSdkType == 7
                || viewSdkType == 8) {
            String videoUrl = data.optString("mediaUrl");
            videoSummary.setVideoUrl(videoUrl);
        }
        videoSummary.setVideoType(viewSdkType);
        // Width and height default to 0 through optInt when the nested "video" object lacks them.
        if (data.has("video")) {
            JSONObject video = data.optJSONObject("video");
            if (video != null) {
                int videoWidth = video.optInt("width");
                int videoHeight = video.optInt("height");
                videoSummary.setVideoWidth(videoWidth);
                videoSummary.setVideoHeight(videoHeight);
            }
        }

        return videoSummary;
    }

    /**
     * Unlike the video builder, it stores viewSdkType as given, which is 0 when absent, with no
     * normalization.
     */
    private GifNewsSummary buildGifSummary(JSONObject itemJson) {

        GifNewsSummary gifSummary = new GifNewsSummary();
        JSONObject data = itemJson.optJSONObject("data");
        if (data.has("mediaUrl")) {
            gifSummary.setPlayUrl(data.optString("mediaUrl"));
        }
        int viewSdkType = data.optInt("viewSdkType");//播放器类型
        gifSummary.setPlayType(viewSdkType);
        return gifSummary;
    }

    /**
     * Returns an empty summary. All its content comes from the shared fill calls in
     * parseArticleList.
     */
    private ArticleNewsSummary buildArticleSummary(JSONObject itemJson) {
        ArticleNewsSummary articleSummary = new ArticleNewsSummary();
        JSONObject data = itemJson.optJSONObject("data");

        return articleSummary;
    }

    private GalleryNewsSummary buildGallerySummary(JSONObject itemJson) {
        GalleryNewsSummary gallerySummary = new GalleryNewsSummary();
        JSONObject data = itemJson.optJSONObject("data");

        // The count is set only when the key is present. Otherwise the bean keeps its own default.
        if (data.has("galleryCount")) {
            int galleryCount = data.optInt("galleryCount");
            gallerySummary.setGalleryCount(galleryCount);
        }
        return gallerySummary;
    }

    /**
     * Returns null when "data" or "slides" is missing or "slides" is empty, which makes
     * parseArticleList skip the entry. Each slide becomes a CarouselNewsSummary added to the list
     * owned by the carousel item. Slides get fillNewsItem but not fillRelevanceNews, and each
     * slide's style is set to 17, the same value as the carousel case.
     */
    private NewsCarouselItem buildCarouselItem(JSONObject itemJson, long requestId) throws JSONException {
        JSONObject data = itemJson.optJSONObject("data");
        if (data == null)
            return null;

        JSONArray slides = data.optJSONArray("slides");
        if (slides == null)
            return null;
        int length = slides.length();
        if (length <= 0)
            return null;

        NewsCarouselItem carouselItem = new NewsCarouselItem();
        List<BaseNewsItem> newsItemList = carouselItem.getNewsItemList();

        for (int i = 0; i < length; i++) {
            JSONObject slideObj = slides.optJSONObject(i);
            String action = NewsItemJsonParser.parseActionType(slideObj.optString("action"));
            CarouselNewsSummary newsItem = new CarouselNewsSummary();
            NewsItemJsonParser.fillNewsItem(newsItem, slideObj, requestId);

            if (slideObj.has("data")) {
                JSONObject dataObj = slideObj.optJSONObject("data");
                // optInt gives 0 when the slide's "data" lacks "type".
                int relevantNewsType = dataObj.optInt("type");
                newsItem.setRelevantNewsType(relevantNewsType);
            }

            newsItem.setAction(action);
            newsItem.setStyle(17);
            newsItemList.add(newsItem);
        }

        return carouselItem;
    }

    public List<BaseNewsItem> getNewsItems() {
        return newsItems;
    }

    /**
     * A hook that accepts every item by default. Subclasses override it to drop items before they
     * are added.
     */
    protected boolean acceptItem(BaseNewsItem article) {
        return true;
    }
}
