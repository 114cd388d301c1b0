/*
 * Maps each content task, with its arguments, to one reusable mark object, so callers that ask for
 * the same task with the same arguments share one mark and whatever is stored under it. Every
 * public getter passes its arguments to obtain. obtain builds a string key from the mark class and
 * those arguments, looks it up in the inherited mTaskMarkMap, and creates the mark only on a miss.
 * getTaskMark reads that same map with a key already built. Both methods lock the pool, so the
 * lookup and the insert happen as one step, and two threads asking for the same key get the same
 * mark.
 */
package com.dalneno.android.contentsdk.task;

import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.task.mark.ArticleRecommendDataTaskMark;
import com.dalneno.android.contentsdk.task.mark.ChangeFavouriteStatusByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.ChangeSourceFollowStatusByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.DislikeReportTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchArticleNewsDetailsTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchChannelNewsListTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchCountryListTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchFollowedSourceByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchGifNewsDetailTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchHotVideoNewsListTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchRadioListTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchTagArticleListTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchTopicDetailTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchVideoNewsDetailTaskMark;
import com.dalneno.android.contentsdk.task.mark.GalleryDetailTaskMark;
import com.dalneno.android.contentsdk.task.mark.GalleryRecommendationDataTaskMark;
import com.dalneno.android.contentsdk.task.mark.GetNewsFavouriteListByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.GetSingleSourceNewsListTaskMark;
import com.dalneno.android.contentsdk.task.mark.GetSourceArticleListTaskMark;
import com.dalneno.android.contentsdk.task.mark.GetSourceForRecommendListTaskMark;
import com.dalneno.android.contentsdk.task.mark.GetSubscribeSourceTaskMark;
import com.dalneno.android.contentsdk.task.mark.HandleLocalChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.HandleLocalChannelTaskMark;
import com.dalneno.android.contentsdk.task.mark.HotNewsTaskMark;
import com.dalneno.android.contentsdk.task.mark.NewsSourceListByCateTaskMark;
import com.dalneno.android.contentsdk.task.mark.OtherNewsTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalOtherChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalUserChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestNewsFlashChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestServerChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestVideoChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.SourceCateListTaskMark;
import com.dalneno.android.contentsdk.task.mark.SubmitUserLikeChannelTaskMark;
import com.dalneno.android.contentsdk.task.mark.VideoRecommendDataTaskMark;
import com.dalneno.android.contentsdk.task.mark.local.ClearCountryCacheTaskMark;
import com.dalneno.android.contentsdk.task.mark.local.ClearLocalCacheTaskMark;
import com.dalneno.base.android.mob.task.TaskMarkPool;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.XposedHelpers;

import java.util.Arrays;

/**
 * Hands out the marks of the content tasks (ContentModule.getNewsTaskMarkPool). A mark is built
 * from the getter's arguments on first request and kept under the key "SimpleName" or
 * "SimpleName:arg1&arg2", so the same task always gets the same mark until reinitForLongLive.
 */
public class NewsRefreshTask extends TaskMarkPool {

    /**
     * The mark kept under this key, or null.
     */
    public synchronized ATaskMark getTaskMark(String key) {
        // The key must be spelled exactly as obtain builds it, for example
        // "FetchChannelNewsListTaskMark:7"; a key built any other way misses.
        return mTaskMarkMap.get(key);
    }

    /**
     * The mark of this class for these arguments, built with them when there is none yet.
     */
    private synchronized <T extends ATaskMark> T obtain(Class<T> markClass, Object... args) {
        // The key starts with the class's simple name, and a getter with no arguments gets just
        // that name, such as "SourceCateListTaskMark".
        StringBuilder key = new StringBuilder(markClass.getSimpleName());
        for (int i = 0; i < args.length; i++) {
            // A colon sets off the first argument and an ampersand each later one, so
            // getOtherNewsTaskMark(5, 9) gives "OtherNewsTaskMark:5&9".
            key.append(i == 0 ? ":" : "&");
            // long arrays go through Arrays.toString so the key holds their contents, such as "[3,
            // 4]". String.valueOf on an array gives its identity, and equal id lists would never
            // meet. Other values use String.valueOf, so a null userId is keyed as "null".
            key.append(args[i] instanceof long[] ? Arrays.toString((long[]) args[i]) : String.valueOf(args[i]));
        }
        // Order counts: the same values passed in another order form another key and so another
        // mark.
        ATaskMark mark = mTaskMarkMap.get(key.toString());
        if (mark == null) {
            // The mark is built from the same arguments that formed the key, in the order the
            // getter passes them, with primitives boxed.
            mark = (ATaskMark) XposedHelpers.newInstance(markClass, args);
            // The mark is stored under the key, so later calls with equal arguments return this
            // same object.
            mTaskMarkMap.put(key.toString(), mark);
        }
        // The cast gives the caller the mark typed as the class it asked for.
        return markClass.cast(mark);
    }

    public FetchCloudConfigTaskMark getFetchCloudConfigTaskMark() {
        // Takes no arguments, so this mark has a single key and stays the same object for as long
        // as the map holds it.
        return obtain(FetchCloudConfigTaskMark.class);
    }

    public FetchCountryListTaskMark getCountryListTaskMark() {
        return obtain(FetchCountryListTaskMark.class);
    }

    public ClearCountryCacheTaskMark getClearCountryCacheTaskMark() {
        return obtain(ClearCountryCacheTaskMark.class);
    }

    public ClearLocalCacheTaskMark getClearLocalCacheTaskMark() {
        return obtain(ClearLocalCacheTaskMark.class);
    }

    public RequestServerChannelListTaskMark getServerChannelListTaskMark() {
        return obtain(RequestServerChannelListTaskMark.class);
    }

    public RequestNewsFlashChannelListTaskMark getRequestNewsFlashChannelListTaskMark() {
        return obtain(RequestNewsFlashChannelListTaskMark.class);
    }

    public RequestLocalUserChannelListTaskMark getLocalUserChannelListTaskMark() {
        return obtain(RequestLocalUserChannelListTaskMark.class);
    }

    public RequestLocalOtherChannelListTaskMark getLocalOtherChannelListTaskMark() {
        return obtain(RequestLocalOtherChannelListTaskMark.class);
    }

    public RequestVideoChannelListTaskMark getVideoChannelListTaskMark() {
        return obtain(RequestVideoChannelListTaskMark.class);
    }

    public HandleLocalChannelListTaskMark getHandleLocalChannelListTaskMark() {
        return obtain(HandleLocalChannelListTaskMark.class);
    }

    public HandleLocalChannelTaskMark getHandleLocalChannelTaskMark() {
        return obtain(HandleLocalChannelTaskMark.class);
    }

    public SubmitUserLikeChannelTaskMark getSubmitUserLikeChannelTaskMark() {
        return obtain(SubmitUserLikeChannelTaskMark.class);
    }

    /**
     * The news sources that the user follows.
     */
    public FetchFollowedSourceByAuthTaskMark getFollowedSourceTaskMark(String userId) {
        // Each user id gets its own mark, so a different user never reuses another user's mark.
        return obtain(FetchFollowedSourceByAuthTaskMark.class, userId);
    }

    public GetSubscribeSourceTaskMark getSubscribeSourceTaskMark(long[] sourceIds) {
        // The key is built from the array's contents, so a new array holding the same ids in the
        // same order reuses the mark.
        return obtain(GetSubscribeSourceTaskMark.class, sourceIds);
    }

    /**
     * @param status 1 follow, 2 unfollow
     */
    public ChangeSourceFollowStatusByAuthTaskMark getChangeSourceFollowStatusTaskMark(NewsSource source, int status) {
        // Only the source's id enters the key and the mark, so two NewsSource objects with the
        // same id share a mark. Follow and unfollow get separate marks: for source 12, "…:12&1"
        // and "…:12&2".
        return obtain(ChangeSourceFollowStatusByAuthTaskMark.class, source.getId(), status);
    }

    public SourceCateListTaskMark getSourceCateListTaskMark() {
        return obtain(SourceCateListTaskMark.class);
    }

    public NewsSourceListByCateTaskMark getNewsSourceListByCateTaskMark(long cateId) {
        return obtain(NewsSourceListByCateTaskMark.class, cateId);
    }

    /**
     * The news sources recommended to the user in the country.
     */
    public GetSourceForRecommendListTaskMark getCountrySourceTaskMark(String userId, CountryInfo countryInfo) {
        // Only the country code enters the key, so switching country gives a new mark, and the old
        // one stays in the map.
        return obtain(GetSourceForRecommendListTaskMark.class, userId, countryInfo.getCountryCode());
    }

    public GetSourceArticleListTaskMark getSourceArticleListTaskMark(long[] sourceIds) {
        // The key records the ids as they are at the first request. Calling setSourceIds on the
        // mark later changes the ids it holds but not the key it is stored under.
        return obtain(GetSourceArticleListTaskMark.class, sourceIds);
    }

    public GetSingleSourceNewsListTaskMark getSingleSourceNewsListTaskMark(long sourceId) {
        return obtain(GetSingleSourceNewsListTaskMark.class, sourceId);
    }

    public OtherNewsTaskMark getOtherNewsTaskMark(long channelId, long uniqueId) {
        // Both ids form the key, so the same channel id with another unique id gets a separate
        // mark.
        return obtain(OtherNewsTaskMark.class, channelId, uniqueId);
    }

    /**
     * The hot news of several channels together.
     */
    public HotNewsTaskMark fetchMultiChannelTaskMark(long[] channelIds, long[] uniqueIds) {
        // Two arrays give a key such as "HotNewsTaskMark:[1, 2]&[7, 8]". Listing the channels in
        // another order gives another mark.
        return obtain(HotNewsTaskMark.class, channelIds, uniqueIds);
    }

    public FetchHotVideoNewsListTaskMark fetchHotVideoTaskMark() {
        return obtain(FetchHotVideoNewsListTaskMark.class);
    }

    public FetchChannelNewsListTaskMark getChannelNewsTaskMark(long channelId) {
        // The same channel id gives different marks here and in getGifPictureNewsListTaskMark,
        // because the class name leads the key.
        return obtain(FetchChannelNewsListTaskMark.class, channelId);
    }

    public FetchTagArticleListTaskMark getTagArticleListTaskMark(long tagId) {
        return obtain(FetchTagArticleListTaskMark.class, tagId);
    }

    public FetchGifPictureNewsListTaskMark getGifPictureNewsListTaskMark(long channelId) {
        return obtain(FetchGifPictureNewsListTaskMark.class, channelId);
    }

    public FetchRadioListTaskMark getRadioListTaskMark() {
        return obtain(FetchRadioListTaskMark.class);
    }

    public GetNewsFavouriteListByAuthTaskMark getFavouriteListTaskMark(String sessionId) {
        // The key is the session id, so a new session gets a fresh mark.
        return obtain(GetNewsFavouriteListByAuthTaskMark.class, sessionId);
    }

    /**
     * @param status 1 add, 2 remove
     */
    public ChangeFavouriteStatusByAuthTaskMark getChangeFavouriteStatusTaskMark(long newsId, int status) {
        // Adding and removing the same item are two marks, "…:42&1" and "…:42&2".
        return obtain(ChangeFavouriteStatusByAuthTaskMark.class, newsId, status);
    }

    public DislikeReportTaskMark getDislikeReportTaskMark(long newsId) {
        return obtain(DislikeReportTaskMark.class, newsId);
    }

    public FetchArticleNewsDetailsTaskMark getArticleDetailTaskMark(long newsId, String userId) {
        // This getter and each detail and recommendation getter below key on the news id and then
        // the user id. One item therefore has a separate mark for each user and each kind, such as
        // "GalleryDetailTaskMark:42&u1".
        return obtain(FetchArticleNewsDetailsTaskMark.class, newsId, userId);
    }

    public GalleryDetailTaskMark getGalleryDetailTaskMark(long newsId, String userId) {
        return obtain(GalleryDetailTaskMark.class, newsId, userId);
    }

    public FetchVideoNewsDetailTaskMark getVideoDetailTaskMark(long newsId, String userId) {
        return obtain(FetchVideoNewsDetailTaskMark.class, newsId, userId);
    }

    public FetchGifNewsDetailTaskMark getGifDetailTaskMark(long newsId, String userId) {
        return obtain(FetchGifNewsDetailTaskMark.class, newsId, userId);
    }

    public FetchTopicDetailTaskMark getTopicDetailTaskMark(long newsId, String userId) {
        return obtain(FetchTopicDetailTaskMark.class, newsId, userId);
    }

    public ArticleRecommendDataTaskMark getArticleRecommendTaskMark(long newsId, String userId) {
        return obtain(ArticleRecommendDataTaskMark.class, newsId, userId);
    }

    public GalleryRecommendationDataTaskMark getGalleryRecommendTaskMark(long newsId, String userId) {
        return obtain(GalleryRecommendationDataTaskMark.class, newsId, userId);
    }

    public VideoRecommendDataTaskMark getVideoRecommendTaskMark(long newsId, String userId) {
        return obtain(VideoRecommendDataTaskMark.class, newsId, userId);
    }
}
