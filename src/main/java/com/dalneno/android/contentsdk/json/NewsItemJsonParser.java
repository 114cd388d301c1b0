/*
 * Fills content beans from the server's news JSON. fillNewsItem copies an item's fields mostly
 * from its data object and a few from the outer object, using fillSource for the embedded source
 * and the URL helpers parseCorner, parseStyle and parseActionType, which read the last path
 * segments of a URL string. fillSourceList and fillRelevanceNews build lists of sources and
 * relevance summaries, and fillMining gathers up to four task entries into a map. All methods
 * write into caller-supplied objects and keep no state of their own.
 */
package com.dalneno.android.contentsdk.json;

import android.net.Uri;
import android.text.TextUtils;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.ImageInfo;
import com.dalneno.android.contentsdk.bean.MiningItem;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.NewsMark;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.bean.summary.RelevanceNewsSummary;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;
import com.dalneno.base.android.mob.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻条目解析器
 */
public final class NewsItemJsonParser {

    /**
     * 解析新闻条目
     * 
     * @param newsItem 新闻条目对象
     * @param jsonObject 包含其他信息的新闻json
     * @param requestId 请求唯一标识符
     * @throws JSONException
     */
    public static void fillNewsItem(BaseNewsItem newsItem, JSONObject jsonObject, long requestId) throws JSONException {
        // The item body lives under data while the outer object carries presentation keys; getLong
        // throws JSONException when data has no numeric id.
        JSONObject dataJson = jsonObject.optJSONObject("data");
        newsItem.setRequestId(requestId);
        newsItem.setNewsId(dataJson.getLong("id"));
        if (dataJson.has("activityPage")) {
            // Only the value 1 marks an activity page; any other value, or no key, gives false.
            // This must come before the share block, which reads isActivityPage.
            int isActive = dataJson.optInt("activityPage");
            newsItem.setActivityPage(isActive == 1);
        } else {
            newsItem.setActivityPage(false);
        }
        if (dataJson.has("publishTime")) {
            newsItem.setPublishTime(dataJson.getLong("publishTime"));
        }
        if (dataJson.has("pageUrl")) {
            newsItem.setPageUrl(dataJson.getString("pageUrl"));
        }
        if (dataJson.has("corner")) {
            // The corner value is a URL whose last path segment names the corner type.
            newsItem.setCorner(parseCorner(dataJson.getString("corner")));
        }
        if (dataJson.has("title")) {
            // 设置新闻标题
            newsItem.setTitle(dataJson.getString("title"));
        }

        if (dataJson.has("editSummary")) {
            // 设置新闻摘要
            String summary = dataJson.getString("editSummary");
            // A literal null string is dropped in any letter case, so " NULL " leaves the summary
            // unset.
            if (!TextUtils.isEmpty(summary) && !"null".equals(summary.trim().toLowerCase())) {
                newsItem.setEditSummary(summary);
            }
        }
        if (dataJson.has("bannerMark")) {
            // banner图文字
            String bannerText = dataJson.getString("bannerMark");
            // Here only the lower-case text null is filtered after trimming, so "NULL" is kept as
            // banner text.
            if (!TextUtils.isEmpty(bannerText) && !"null".equals(bannerText.trim())) {
                newsItem.setTextMark(bannerText);
            }
        }

        // A mark is built only when both keys exist and both values are non-empty.
        if (dataJson.has("wordMark") && dataJson.has("wordColor")) {
            String wordMark = dataJson.optString("wordMark");
            String wordColor = dataJson.optString("wordColor");
            if (!StringUtil.isEmpty(wordMark) && !StringUtil.isEmpty(wordColor)) {
                NewsMark mark = new NewsMark();
                mark.setWordMark(wordMark);
                mark.setWordColor(wordColor);
                newsItem.setMarkInfo(mark);
            }
        }
        if (dataJson.has("image")) {
            // 处理图片列表
            JSONArray imageArray = dataJson.optJSONArray("image");
            // New images are appended to the list the item already holds, so entries added earlier
            // stay in front.
            List<ImageInfo> cacheImageList = newsItem.getImageList();
            int imageCount = imageArray.length();
            for (int i = 0; i < imageCount; i++) {
                ImageInfo imageInfo = newsItem.createImageInfo();
                String imageUrl;
                JSONObject imageObject = imageArray.optJSONObject(i);
                // Each entry is either a bare URL string or an object with url, width, height and
                // checkFullImg; optInt gives 0 for missing sizes.
                if (imageObject == null) {
                    // 纯URL图片
                    imageUrl = imageArray.optString(i);
                    imageInfo.setUrl(imageUrl);
                } else {
                    // 带图片尺寸信息的图片
                    imageInfo.setImgWidth(imageObject.optInt("width"));
                    imageInfo.setImgHeight(imageObject.optInt("height"));
                    imageUrl = imageObject.optString("url");
                    imageInfo.setUrl(imageUrl);
                    imageInfo.setImageType(imageObject.optInt("checkFullImg"));
                }

                cacheImageList.add(imageInfo);
            }
        }
        NewsSource newsSource = new NewsSource();
        JSONObject sourceObject = dataJson.optJSONObject("source");
        // Without a source object the item's source is not set and the NewsSource created above
        // goes unused.
        if (sourceObject != null) {
            fillSource(newsSource, sourceObject, requestId);
            newsItem.setNewsSource(newsSource);
        }
        if (dataJson.has("share")) {
            JSONObject shareJson = dataJson.optJSONObject("share");
            BaseNewsItem.ShareInfo shareInfo = newsItem.createShareInfo();
            // A share key holding a non-object value leaves the item's share info unset even
            // though a ShareInfo was created.
            if (shareJson != null) {
                shareInfo.setIntro(shareJson.optString("intro"));
                shareInfo.setIcon(shareJson.optString("icon"));
                shareInfo.setTitle(shareJson.optString("title"));
                shareInfo.setUrl(shareJson.optString("url"));
                shareInfo.setTemplate(shareJson.optString("template"));
                // For article details that are activity pages, the title becomes the custom share
                // flag, which relies on title and activityPage having been set above.
                if(newsItem instanceof ArticleNewsDetail){
                    ArticleNewsDetail articleNewsDetail = (ArticleNewsDetail) newsItem;
                    if(articleNewsDetail.isActivityPage()){
                        shareInfo.setCustomFlag(articleNewsDetail.getTitle());
                    }
                }
                newsItem.setShareInfo(shareInfo);
            }
        }
        // The item always receives an extra, without params when data lacks extraParams.
        BaseNewsItemExtra extra = new BaseNewsItemExtra();
        if (dataJson.has("extraParams"))
            extra.setExtraParams(ACheckableJsonParser.jsonToHashMap(dataJson.getString("extraParams")));
        newsItem.setItemExtra(extra);
        
        // extChannel, showSourceSubscribe, style and action are read from the outer object, not
        // from data.
        if(jsonObject.has("extChannel")) {
            JSONObject channelJson = jsonObject.optJSONObject("extChannel");
            NewsChannel channel = new NewsChannel();
            channel.setChannelId(channelJson.optInt("id"));
            channel.setIconUrl(channelJson.optString("icon"));
            channel.setName(channelJson.optString("name"));
            channel.setDesc(channelJson.optString("showName"));
            newsItem.setExtChannel(channel);
        }
        
        if (jsonObject.has("showSourceSubscribe")) {
            newsItem.setShowSubscribeView(jsonObject.optBoolean("showSourceSubscribe", false));
        }
        if (jsonObject.has("style")) {
            // style is a URL that parseStyle maps to a numeric style, giving -1 when no pattern
            // matches.
            newsItem.setStyle(parseStyle(jsonObject.optString("style")));
        }
        if (jsonObject.has("action")) {
            newsItem.setAction(parseActionType(jsonObject.getString("action")));
        }
        if(dataJson.has("commentable")){
        	newsItem.setCommentable(dataJson.optInt("commentable"));
        }
    }

    
    /**
     * 组装新闻源列表
     * 
     * @param newsList  新闻源列表
     * @param jsonObject    包含请求数据的JSON对象
     * @param requestId     请求id
     * @param isChecked     新闻源是否选中
     */
    public static void fillSourceList(List<NewsSource> newsList, JSONObject jsonObject, long requestId, boolean isChecked)
            throws JSONException {
        // Every source in the array gets the same isChecked value and is appended to newsList in
        // array order.
        if (jsonObject == null)
            return;
        JSONArray sourceJsonArray = jsonObject.optJSONArray("sourceList");
        NewsSource source;
        int size = sourceJsonArray.length();
        for (int i = 0; i < size; i++) {
            source = new NewsSource();
            // getJSONObject throws JSONException when an element is not an object, leaving
            // newsList with the sources added before it.
            JSONObject sourceJson = sourceJsonArray.getJSONObject(i);
            fillSource(source, sourceJson, requestId);
            source.setChecked(isChecked);
            newsList.add(source);
        }
    }
    
    /**
     * 组装新闻源
     * 
     * @param source 新闻源
     * @param sourceJson 包含新闻源数据的JSON对象
     * @param requestId 请求id
     * @throws JSONException 
     */
    public static void fillSource(NewsSource source, JSONObject sourceJson, long requestId) throws JSONException {
        // id, icon, name and requestId are always written, with 0 or empty text when absent; the
        // other fields are set only when their keys exist, so earlier values on a reused source
        // remain.
        if (sourceJson == null)
            return;
        source.setId(sourceJson.optLong("id"));
        source.setIconUrl(sourceJson.optString("icon"));
        source.setName(sourceJson.optString("name"));
        source.setRequestId(requestId);
        if (sourceJson.has("followable"))
            source.setFollowable(sourceJson.optInt("followable") == 1);
        if (sourceJson.has("extraParams")) {
            // Unlike fillNewsItem, the extra is attached only when extraParams is present.
            BaseNewsItemExtra extra = new BaseNewsItemExtra();
            extra.setExtraParams(ACheckableJsonParser.jsonToHashMap(sourceJson.getString("extraParams")));
            source.setItemExtra(extra);
        }

        if (sourceJson.has("type")) {
            source.setSourceType(sourceJson.optInt("type"));
        }
        if (sourceJson.has("follow")) {
            int isFollow = sourceJson.optInt("follow");
            boolean checked = (isFollow == 1);
            source.setFollow(checked);
        }
        if (sourceJson.has("follower")) {
            source.setFollower(sourceJson.optString("follower"));
        }
        if (sourceJson.has("posts")) {
            source.setPosts(sourceJson.optString("posts"));
        }
        if (sourceJson.has("desc")) {
            source.setDesc(sourceJson.optString("desc"));
        }
    }
    
    

    
    public static void fillRelevanceNews(BaseNewsItem newsItem, JSONObject jsonObject, long requestId) throws JSONException {
        // When the outer object has no ext array the list stays null and null is stored on the
        // item.
        JSONArray relevanceArray = jsonObject.optJSONArray("ext");
        List<BaseNewsItem> relevanceNewsList = null;
        if (relevanceArray != null) {
            int size = relevanceArray.length();
            RelevanceNewsSummary tempNews;
            JSONObject item;
            JSONObject dataJson;
            relevanceNewsList = new ArrayList<BaseNewsItem>();
            for (int i = 0; i < size; i++) {
                item = relevanceArray.getJSONObject(i);
                // Each entry must hold a data object; otherwise getJSONObject throws and the
                // item's list is not updated.
                dataJson = item.getJSONObject("data");
                tempNews = new RelevanceNewsSummary();
                if (tempNews != null) {
                    // Style 20 is the value parseStyle returns for a banner/relevancenews
                    // template.
                    tempNews.setStyle(20);
                    // The action key sits on the entry beside data; when absent, optString yields
                    // an empty string and parseActionType returns action_invalid.
                    tempNews.setAction(parseActionType(item.optString("action")));
                    tempNews.setRequestId(requestId);
                    tempNews.setNewsId(dataJson.optLong("id"));
                    tempNews.setTitle(dataJson.optString("title"));
                    tempNews.setRelevanceType(dataJson.optInt("type"));
                    BaseNewsItemExtra extra = new BaseNewsItemExtra();
                    if (dataJson.has("extraParams"))
                        extra.setExtraParams(ACheckableJsonParser.jsonToHashMap(dataJson.getString("extraParams")));
                    tempNews.setItemExtra(extra);
                    relevanceNewsList.add(tempNews);
                }
            }
        }
        newsItem.setRelevanceNewsList(relevanceNewsList);
    }
    
    /**
     * 根据pageUrl获取corner类型
     * 
     * @param pageUrl json中的corner节点值
     * @return corner类型描述符
     */
    private static String parseCorner(String pageUrl) {
        // Example: a path ending in /corner/Hot gives hot, a value without path segments keeps
        // corner_invalid, and a blank last segment gives none.
        Uri uri = Uri.parse(pageUrl);
        List<String> urlSegments = uri.getPathSegments();
        String corner = "corner_invalid";
        if (urlSegments != null && urlSegments.size() > 0) {
            corner = urlSegments.get(urlSegments.size() - 1);
            corner = corner.trim().toLowerCase();
            if (TextUtils.isEmpty(corner)) {
                corner = "none";
            }
        }
        return corner;
    }

    /**
     * 根据url获取对应的可执行动作
     * 
     * @param actionUrl json中的action节点值
     * @return 动作描述符
     */
    public static String parseActionType(String actionUrl) {
        // Same rule as parseCorner with other defaults: a path ending in /go/Share gives share, no
        // path gives action_invalid, and a blank last segment gives detail.
        Uri uri = Uri.parse(actionUrl);
        List<String> urlSegments = uri.getPathSegments();
        String action = "action_invalid";
        if (urlSegments != null && urlSegments.size() > 0) {
            action = urlSegments.get(urlSegments.size() - 1);
            action = action.trim().toLowerCase();
            if (TextUtils.isEmpty(action)) {
                action = "detail";
            }
        }
        return action;
    }

    /**
     * 根据url解析新闻条目样式
     * 
     * @param pageUrl url地址
     * @return 新闻条目样式，如果未找到对应的样式，则此值为-1
     */
    public static int parseStyle(String pageUrl) {
        if(TextUtils.isEmpty(pageUrl))
            return -1;
        Uri uri = Uri.parse(pageUrl);
        List<String> urlSegments = uri.getPathSegments();

        int style = -1;
        if (urlSegments != null && urlSegments.size() > 0) {
            // key is the last path segment and pageType the one before it, both trimmed and
            // lower-cased; most patterns also need at least three segments.
            String key = urlSegments.get(urlSegments.size() - 1).trim().toLowerCase();
            String pageType = urlSegments.size() > 1
                    ? urlSegments.get(urlSegments.size() - 2).trim().toLowerCase() : "";
            // Branches are tried in order. Example: the path /tpl/banner/image has three segments,
            // pageType banner and key image, so style is 6, while the two-segment path
            // /banner/image fails the size check and gives -1.
            if (urlSegments.size() > 2 && "thumbnail".equals(pageType)
                    && "image".equals(key)) {
                style = 4;
            } else if (urlSegments.size() > 2 && "thumbnail".equals(pageType)
                    && "video".equals(key)) {
                style = 5;
            } else if (urlSegments.size() > 2 && "thumbnail".equals(pageType)
                    && "gif".equals(key)) {
                style = 12;
            } else if (urlSegments.size() > 2 && "banner".equals(pageType)
                    && "image".equals(key)) {
                style = 6;
            } else if (urlSegments.size() > 2 && "banner".equals(pageType)
                    && "gif".equals(key)) {
                style = 7;
            } else if (urlSegments.size() > 2 && "banner".equals(pageType)
                    && "video".equals(key)) {
                style = 8;
            
            } else if (urlSegments.size() > 2 && "banner".equals(pageType)
                    && "live".equals(key)) {
                style = 16;
            } else if ("gallery".equals(key)) {
                style = 9;
            } else if (urlSegments.size() > 2 && "gallery".equals(pageType)
                    && "module2".equals(key)) {
                style = 10;
            }else if (urlSegments.size() > 2 && "banner".equals(pageType)
                    && "imageautosize".equals(key)) {
                style = 11;
            } else if (urlSegments.size() > 2 && "banner".equals(pageType)
                    && "simplegif".equals(key)) {
                style = 13;
            } else if (urlSegments.size() > 2 && "radio".equals(pageType)
                    && "simple".equals(key)) {
                // 模版radio
                style = 18;
            }else if ("simple".equals(key)) {
				style = 3;
			}else if ("notice".equals(key)){
				style = 22;
			}else if (urlSegments.size() > 2 && "banner".equals(pageType)
                    && "relevancenews".equals(key)){
                //相关新闻
                style = 20;
            }else if ("slideshow".equals(key)){
                style = 17;
            } else if (urlSegments.size() > 2 && "webview".equals(pageType)
                    && "card".equals(key)) {
                // 模版 web 模块
                style = 19;
            }
        }
        return style;
    }
    
    /**
     * Each of the four task keys is looked up in dataJson and absent or non-object entries are
     * skipped, so the map holds zero to four entries; the item's map is set even when empty.
     */
    public static void fillMining(JSONObject dataJson, BaseNewsItem item){
        HashMap<String, MiningItem> map = new HashMap<String, MiningItem>();
        putMiningItem(map, dataJson, MiningItem.TASK_ID_READ);
        putMiningItem(map, dataJson, MiningItem.TASK_ID_COMMENT);
        putMiningItem(map, dataJson, MiningItem.TASK_ID_LIKE);
        putMiningItem(map, dataJson, MiningItem.TASK_ID_SHARE);
        item.setMiningMap(map);
    }
    
    private static void putMiningItem(Map<String, MiningItem> map, JSONObject dataJson, String key){
        JSONObject miningJson = dataJson.optJSONObject(key);
        if(miningJson != null){
            // Missing numeric fields default to 0 and a missing taskName to an empty string,
            // through optLong and optString.
            MiningItem readItem = new MiningItem(miningJson.optLong("authorId"), 
                    miningJson.optLong("authorMiningTimeLength"), miningJson.optLong("masterMiningTimeLength"),
                    miningJson.optLong("myMiningTimeLength"), miningJson.optLong("taskId"), miningJson.optString("taskName"));
            map.put(key, readItem);
        }
    }
}
