/*
 * Builds the request descriptions of the content service: each public method names an endpoint
 * path and its query params, and returns a ProtocolWrap of path and string map. Each method goes
 * through wrap, which copies the optional extra params and then the name/value pairs into a new
 * map. Paged lists go through page, which then adds pageNo, lastId and action from the PageInfo.
 * Id arrays are first flattened by joinIds, and requestPage picks the PageInfo that a caller
 * passes for a paged mark.
 */
package com.dalneno.android.contentsdk.service.imp;

import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.impl.MobProtocolFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes the requests of NewsContentHttpService; they go to its default host. A paged list
 * sends pageNo, lastId and action (PageInfo); a detail or a recommendation also sends the item's
 * extra params. A list of ids is sent as "1,2,3".
 */
public class NewsContentProtocolFactory extends MobProtocolFactory {

    /**
     * The page that a request of a paged list asks for: a refresh (task type 1) asks for the
     * newest page with a PageInfo of its own, any other load goes on from the pages loaded.
     */
    public static PageInfo requestPage(APageTaskMark taskMark) {
        // A refresh gets a new PageInfo(1) instead of the mark's, so the mark's own paging state
        // is left untouched. Any other task type gets the mark's PageInfo itself, and later loads
        // go on from it.
        return taskMark.getTaskType() == 1 ? new PageInfo(1) : taskMark.getPageInfo();
    }

    /**
     * The ids joined with commas.
     */
    public static String joinIds(long[] ids) {
        StringBuilder builder = new StringBuilder();
        // A null array and an empty array both give an empty string, because the null check ends
        // the loop before the first pass.
        for (int i = 0; ids != null && i < ids.length; i++) {
            // Only the first id goes in without a comma; for {1, 2, 3} this gives "1", then ",2",
            // then ",3", so "1,2,3".
            builder.append(i == 0 ? "" : ",").append(ids[i]);
        }
        return builder.toString();
    }

    /**
     * A request of the path with the extra params (may be null) and then the named params, given
     * as name, value, name, value...
     */
    private static ProtocolWrap wrap(String urlPath, Map<String, String> extraParams, Object... params) {
        // A new map per request, so no request shares or changes another's params.
        Map<String, String> urlParams = new HashMap<String, String>();
        if (extraParams != null) {
            // Extra params go in first, so a named param with the same key replaces the extra
            // value.
            urlParams.putAll(extraParams);
        }
        // The params are read two at a time as name, value, so they must come in pairs; an odd
        // count makes params[i + 1] run past the end. Each name must be a String because of the
        // cast.
        for (int i = 0; i < params.length; i += 2) {
            // String.valueOf turns each value into text, e.g. tabType 4 becomes "4", and a null
            // value becomes "null".
            urlParams.put((String) params[i], String.valueOf(params[i + 1]));
        }
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath(urlPath);
        pw.setUrlParams(urlParams);
        return pw;
    }

    /**
     * A request of a page of a paged list.
     */
    private static ProtocolWrap page(String urlPath, PageInfo pageInfo, Map<String, String> extraParams, Object... params) {
        ProtocolWrap pw = wrap(urlPath, extraParams, params);
        // The paging keys go in after wrap has filled the map, so they replace any pageNo, lastId
        // or action from the extras or the pairs. pageNo is the next page to load, not the current
        // one.
        pw.getUrlParams().put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        pw.getUrlParams().put("lastId", String.valueOf(pageInfo.getLastId()));
        pw.getUrlParams().put("action", String.valueOf(pageInfo.getRequestAction()));
        return pw;
    }

    public ProtocolWrap fetchCloudConfig() {
        // With null extras and no pairs, the request has an empty param map.
        return wrap("api/cfg/getCloudConfig/v1", null);
    }

    public ProtocolWrap getCountryList() {
        return wrap("api/cfg/getCountryList/v1", null);
    }

    /**
     * @param tabType 4 home, 5 news flash
     */
    public ProtocolWrap requestChannelList(String countryCode, int tabType) {
        return wrap("api/channel/getChannelList/v1", null, "country", countryCode, "tabType", tabType);
    }

    public ProtocolWrap submitUserLikeChannel(String channelIds) {
        return wrap("api/channel/submitLikeChannel/v1", null, "channelIds", channelIds);
    }

    public ProtocolWrap loadNewsListById(PageInfo pageInfo, long channelId, long uniqueId, int tabType) {
        // The channel list is paged; the ids and tab type go in as text beside pageNo, lastId and
        // action.
        return page("api/article/getChannelArticleList/v1", pageInfo, null,
                "channelId", channelId, "uniqueId", uniqueId, "tabType", tabType);
    }

    public ProtocolWrap loadHotNews(PageInfo pageInfo, long[] channelIds, long[] uniqueIds) {
        // Both arrays are sent as comma lists; a null array sends an empty value, not no key.
        return page("api/article/getHotArticleList/v1", pageInfo, null,
                "channelIds", joinIds(channelIds), "uniqueIds", joinIds(uniqueIds));
    }

    public ProtocolWrap fetchHotVideoNewsList(PageInfo pageInfo) {
        return page("api/video/getHotVideoList/v1", pageInfo, null);
    }

    public ProtocolWrap fetchGifPictureNewsList(PageInfo pageInfo, long channelId, int contentType) {
        return page("api/article/getGifList/v1", pageInfo, null, "channelId", channelId, "contentType", contentType);
    }

    public ProtocolWrap getChannelNewsList(PageInfo pageInfo, long channelId) {
        return page("api/article/getColumnArticleList/v1", pageInfo, null, "channelId", channelId);
    }

    public ProtocolWrap fetchRadioList(PageInfo pageInfo) {
        return page("api/radio/getRadioList/v1", pageInfo, null);
    }

    public ProtocolWrap fetchTagArticleList(PageInfo pageInfo, long tagId, Map<String, String> extraParams) {
        // Tag lists are the only paged list here that also takes extra params.
        return page("api/article/getTagArticleList/v1", pageInfo, extraParams, "tagId", tagId);
    }

    public ProtocolWrap getSourceArticleList(PageInfo pageInfo, long[] sourceIds) {
        return page("api/source/getSourcesArticleList/v1", pageInfo, null, "sourceIds", joinIds(sourceIds));
    }

    public ProtocolWrap getSingleSourceNewsList(PageInfo pageInfo, long sourceId) {
        return page("api/source/getSourceArticleList/v1", pageInfo, null, "sourceId", sourceId);
    }

    public ProtocolWrap getNewsFavouriteListByAuth(PageInfo pageInfo) {
        return page("api/favourite/getList/v1", pageInfo, null);
    }

    public ProtocolWrap fetchArticleNewsDetails(long newsId, Map<String, String> extraParams) {
        return wrap("api/article/getArticleDetail/v1", extraParams, "newsId", newsId);
    }

    public ProtocolWrap requestGalleryDetail(String newsId, Map<String, String> extraParams) {
        return wrap("api/article/getGalleryDetail/v1", extraParams, "newsId", newsId);
    }

    public ProtocolWrap fetchVideoNewsDetail(String newsId, Map<String, String> extraParams) {
        return wrap("api/video/getVideoDetail/v1", extraParams, "newsId", newsId);
    }

    public ProtocolWrap fetchGifNewsDetail(String newsId, Map<String, String> extraParams) {
        return wrap("api/article/getGifDetail/v1", extraParams, "newsId", newsId);
    }

    public ProtocolWrap fetchTopicDetail(PageInfo pageInfo, long newsId, Map<String, String> extraParams) {
        // The topic detail is paged, unlike the other details, so it also carries pageNo, lastId
        // and action.
        return page("api/topic/getTopicDetail/v1", pageInfo, extraParams, "newsId", newsId);
    }

    public ProtocolWrap requestRecommendationData(String newsId, Map<String, String> extraParams) {
        return wrap("api/article/getRecommendList/v1", extraParams, "newsId", newsId);
    }

    public ProtocolWrap requestGalleryRecommendationData(String newsId, Map<String, String> extraParams) {
        return wrap("api/article/getGalleryRecommendList/v1", extraParams, "newsId", newsId);
    }

    public ProtocolWrap requestVideosRecommendationData(String newsId, Map<String, String> extraParams) {
        return wrap("api/video/getRecommendList/v1", extraParams, "newsId", newsId);
    }

    public ProtocolWrap getSubscribeSource(long[] sourceIds) {
        return wrap("api/source/getSourceInfo/v1", null, "sourceIds", joinIds(sourceIds));
    }

    public ProtocolWrap getSourceForRecommendList(PageInfo pageInfo) {
        return page("api/source/getRecommendSourceList/v1", pageInfo, null);
    }

    public ProtocolWrap fetchFollowedSourceByAuth() {
        return wrap("api/source/getFollowedSourceList/v1", null);
    }

    public ProtocolWrap fetchSourceCateList() {
        return wrap("api/source/getSourceCategoryList/v1", null);
    }

    public ProtocolWrap fetchNewsSourceListByCate(PageInfo pageInfo, long cateId) {
        return page("api/source/getSourceListByCategory/v1", pageInfo, null, "cateId", cateId);
    }

    /**
     * @param optCode 1 follow, 2 unfollow
     */
    public ProtocolWrap changeSourceFollowStatus(long sourceId, int optCode) {
        // The opt code is sent as text, e.g. 2 becomes "2".
        return wrap("api/source/follow/v1", null, "sourceId", sourceId, "opt", optCode);
    }

    public ProtocolWrap submitSourcesSubscribeBatchByAuth(long[] sourceIds) {
        return wrap("api/source/followBatch/v1", null, "sourceIds", joinIds(sourceIds));
    }

    /**
     * @param optCode 1 add, 2 remove
     */
    public ProtocolWrap changeFavouriteStatusByAuth(long newsId, int optCode) {
        return wrap("api/favourite/change/v1", null, "newsId", newsId, "opt", optCode);
    }

    public ProtocolWrap dislikeReportByAuth(long newsId, long reasonId, int reasonType) {
        return wrap("api/article/dislike/v1", null, "newsId", newsId, "reasonId", reasonId, "reasonType", reasonType);
    }

    public ProtocolWrap fetchTrendNews(int pageSize, int pageNo) {
        // This list is paged by plain ints rather than a PageInfo, so it sends no lastId or
        // action.
        return wrap("api/trend/getTrendNewsList/v1", null, "pageSize", pageSize, "pageNo", pageNo);
    }

    public ProtocolWrap fetchTrendUINews(long newsId) {
        return wrap("api/trend/getTrendUINewsList/v1", null, "newsId", newsId);
    }

    public ProtocolWrap fetchTrendModelNews(long newsId) {
        return wrap("api/trend/getTrendModelNewsList/v1", null, "newsId", newsId);
    }
}
