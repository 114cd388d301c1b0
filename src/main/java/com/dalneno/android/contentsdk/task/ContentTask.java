/*
 * Starts the content operations of the service, each through run, which gets a handler bound to
 * the caller's listener, the task mark, an operation name and that operation's arguments. run
 * looks at the mark first. If a task is already running under it, the caller only attaches its
 * listener to that task. Otherwise run creates a task with the handler and executes it against the
 * service with the given arguments in order. Argument shapes differ from one operation to another:
 * some pass the paged mark itself, some pass requestPage of it, and some turn a long id into text.
 */
package com.dalneno.android.contentsdk.task;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.ContentBean;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.service.imp.NewsContentLocalService;
import com.dalneno.android.contentsdk.sourcetask.ChannelListHandler;
import com.dalneno.android.contentsdk.sourcetask.ChannelListSaveHandler;
import com.dalneno.android.contentsdk.sourcetask.ChannelListUpdateHandler;
import com.dalneno.android.contentsdk.sourcetask.CloudConfigHandler;
import com.dalneno.android.contentsdk.sourcetask.CloudConfigListHandler;
import com.dalneno.android.contentsdk.sourcetask.EmptyTask;
import com.dalneno.android.contentsdk.sourcetask.LocalChannelListHandler;
import com.dalneno.android.contentsdk.sourcetask.NewsItemCacheTask;
import com.dalneno.android.contentsdk.sourcetask.NewsItemHandler;
import com.dalneno.android.contentsdk.sourcetask.NewsItemListHandler;
import com.dalneno.android.contentsdk.sourcetask.NewsSourceCheckHandler;
import com.dalneno.android.contentsdk.sourcetask.NewsSourceFollowHandler;
import com.dalneno.android.contentsdk.sourcetask.NewsSourceListHandler;
import com.dalneno.android.contentsdk.sourcetask.NewsSourceSyncHandler;
import com.dalneno.android.contentsdk.sourcetask.NoOpHandler;
import com.dalneno.android.contentsdk.sourcetask.SourceCategoryCacheTask;
import com.dalneno.android.contentsdk.sourcetask.TopicDetailHandler;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.MobTask;
import com.dalneno.base.android.mob.task.ServiceWrapper;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;
import java.util.Map;

import static com.dalneno.android.contentsdk.service.imp.NewsContentProtocolFactory.requestPage;

/**
 * Starts the content operations of NewsContentLocalService, one method per operation, each with
 * the result handler that files its answer into the content caches. A request under a mark whose
 * task is running joins that task: the listener is attached and the new arguments are dropped.
 * Failures to start are only printed; the result may then be null.
 */
public class ContentTask extends ServiceWrapper {

    /**
     * @param contentModule the module whose caches the handlers fill; they reach it through the
     *                      application
     */
    public ContentTask(AMApplication application, NewsContentLocalService service, ContentModule contentModule) {
        // The application and service given here are what the handlers receive as application and
        // what run executes against as service.
        super(application, service);
    }

    /**
     * Joins the task running under the mark, or starts the operation with these arguments.
     */
    private MobTask run(TaskResultHandler handler, ATaskMark taskMark, String operation, Object... args) {
        // The task stays null if the check or the creation throws, and that null is what the
        // caller gets back.
        MobTask task = null;
        try {
            // The running check comes before creating, so two calls under one mark share a single
            // request. The second caller's handler is then dropped, and only its listener is kept.
            if (MobTask.isRunning(taskMark)) {
                task = attachToRunningTask(handler.getListener(), taskMark);
            } else {
                // The handler goes to the new task, so it is the handler that gets this
                // operation's answer.
                task = createTask(handler, taskMark, operation, null);
                // The arguments are passed on unchanged and in the order given, so each caller
                // must list them as the named operation expects.
                task.execute(service, args);
            }
        } catch (Exception e) {
            // Any exception is only printed. If execute threw, the task returned has been created
            // but was not started.
            e.printStackTrace();
        }
        return task;
    }

    public MobTask fetchCloudConfig(TaskResultListener listener, ATaskMark taskMark) {
        // The operation name is the service's name, fetchCloudConfig, and the handler files the
        // config.
        return run(new CloudConfigHandler(application, listener), taskMark, "fetchCloudConfig");
    }

    public MobTask fetchCountryList(TaskResultListener listener, ATaskMark taskMark) {
        // The operation name, getCountryList, differs from this method's name; the string is what
        // selects the operation.
        return run(new CloudConfigListHandler(application, listener), taskMark, "getCountryList");
    }

    public MobTask clearCountryCache(TaskResultListener listener, ATaskMark taskMark) {
        // EmptyTask is used here and for the other operations whose answer is not filed into a
        // list or item.
        return run(new EmptyTask(application, listener), taskMark, "clearCountryCache");
    }

    public MobTask clearLocalCache(TaskResultListener listener, ATaskMark taskMark) {
        return run(new EmptyTask(application, listener), taskMark, "clearLocalCache");
    }

    /**
     * Fetches the country's channels of the tab type (4 home) and merges them into the channel
     * table.
     */
    public MobTask requestServerChannelList(TaskResultListener listener, ATaskMark taskMark, String countryCode, int tabType) {
        // Merging into the channel table is the work of ChannelListSaveHandler; the news-flash
        // list below differs only in its handler and operation name.
        return run(new ChannelListSaveHandler(application, listener), taskMark, "requestChannelList", countryCode, tabType);
    }

    /**
     * Fetches the country's news-flash channels (tab type 5); they replace those in the cache and
     * are not stored.
     */
    public MobTask requestNewsFlashChannelList(TaskResultListener listener, ATaskMark taskMark, String countryCode, int tabType) {
        return run(new ChannelListUpdateHandler(application, listener), taskMark, "requestNewsFlashChannelList", countryCode, tabType);
    }

    public MobTask requestLocalUserChannelList(TaskResultListener listener, ATaskMark taskMark) {
        // The user list and the other list share one handler type and differ only in the operation
        // name.
        return run(new ChannelListHandler(application, listener), taskMark, "requestLocalUserChannelList");
    }

    public MobTask requestLocalOtherChannelList(TaskResultListener listener, ATaskMark taskMark) {
        return run(new ChannelListHandler(application, listener), taskMark, "requestLocalOtherChannelList");
    }

    public MobTask handleLocalChannelList(TaskResultListener listener, ATaskMark taskMark, List<NewsChannel> userChannels,
                                          List<NewsChannel> otherChannels, boolean clearRedStatus) {
        // Both lists and the flag are passed in this order, user list first.
        return run(new LocalChannelListHandler(application, listener), taskMark, "handleLocalChannelList",
                userChannels, otherChannels, clearRedStatus);
    }

    public MobTask handleLocalChannel(TaskResultListener listener, ATaskMark taskMark, List<NewsChannel> channels) {
        // NoOpHandler is given so the listener is still told when the local channel work ends.
        return run(new NoOpHandler(application, listener), taskMark, "handleLocalChannel", channels);
    }

    public MobTask submitUserLikeChannel(TaskResultListener listener, ATaskMark taskMark, List<NewsChannel> channels) {
        return run(new EmptyTask(application, listener), taskMark, "submitUserLikeChannel", channels);
    }

    /**
     * Syncs the followed sources at start: cached sources that the user follows are checked.
     */
    public MobTask fetchFollowedSource(TaskResultListener listener, ATaskMark taskMark) {
        // Both methods run the same operation and differ only in the handler. Under the same mark,
        // a call made while the other is running keeps the first one's handler.
        return run(new NewsSourceSyncHandler(application, listener), taskMark, "fetchFollowedSourceByAuth");
    }

    /**
     * Loads the followed sources for their list: exactly these sources are checked.
     */
    public MobTask fetchFollowedSourceByAuth(TaskResultListener listener, ATaskMark taskMark) {
        return run(new NewsSourceListHandler(application, listener), taskMark, "fetchFollowedSourceByAuth");
    }

    public MobTask getSubscribeSources(TaskResultListener listener, ATaskMark taskMark, long[] sourceIds) {
        return run(new NewsSourceFollowHandler(application, listener), taskMark, "getSubscribeSource", sourceIds);
    }

    /**
     * @param optCode 1 follow, 2 unfollow
     */
    public MobTask changeSourceFollowStatus(TaskResultListener listener, ATaskMark taskMark, NewsSource newsSource, int optCode) {
        return run(new EmptyTask(application, listener), taskMark, "changeSourceFollowStatus", newsSource, optCode);
    }

    public MobTask getSourceForRecommendList(TaskResultListener listener, APageTaskMark taskMark) {
        // requestPage is passed instead of the mark, so a refresh asks for page 1 without touching
        // the mark's PageInfo.
        return run(new NewsSourceCheckHandler(application, listener), taskMark, "getSourceForRecommendList",
                requestPage(taskMark));
    }

    public MobTask getNewsSourceListByCate(TaskResultListener listener, long cateId, APageTaskMark taskMark) {
        // Here the category id comes first and the paged mark itself follows it.
        return run(new NewsSourceFollowHandler(application, listener), taskMark, "fetchNewsSourceListByCate", cateId, taskMark);
    }

    public MobTask fetchSourceCategoryList(TaskResultListener listener, ATaskMark taskMark) {
        return run(new SourceCategoryCacheTask(application, listener), taskMark, "fetchSourceCateList");
    }

    public MobTask fetchOtherNewsList(TaskResultListener listener, APageTaskMark taskMark, long channelId, long uniqueId, int tabType) {
        // The mark itself is passed first, followed by the ids and the tab type.
        return run(new NewsItemListHandler(application, listener), taskMark, "loadNewsListById",
                taskMark, channelId, uniqueId, tabType);
    }

    public MobTask fetchHotNewsList(TaskResultListener listener, APageTaskMark taskMark, long[] channelIds, long[] uniqueIds) {
        // For hot news the mark comes last, after both id arrays, unlike the other list loads.
        return run(new NewsItemListHandler(application, listener), taskMark, "loadHotNews", channelIds, uniqueIds, taskMark);
    }

    public MobTask fetchHotVideoNewsList(TaskResultListener listener, APageTaskMark taskMark) {
        // This list has no arguments beyond the mark; the service takes its paging from it.
        return run(new NewsItemListHandler(application, listener), taskMark, "fetchHotVideoNewsList", taskMark);
    }

    public MobTask fetchRadioList(TaskResultListener listener, APageTaskMark taskMark) {
        // Radio is loaded like any other news list and filed by NewsItemListHandler.
        return run(new NewsItemListHandler(application, listener), taskMark, "fetchRadioList", taskMark);
    }

    public MobTask fetchGifPictureNewsList(TaskResultListener listener, APageTaskMark taskMark, long channelId, int contentType) {
        return run(new NewsItemListHandler(application, listener), taskMark, "fetchGifPictureNewsList",
                taskMark, channelId, contentType);
    }

    public MobTask fetchChannelNewsList(TaskResultListener listener, APageTaskMark taskMark, long channelId) {
        // The mark comes first, then the channel id.
        return run(new NewsItemListHandler(application, listener), taskMark, "getChannelNewsList", taskMark, channelId);
    }

    public MobTask fetchFavouriteNewsList(TaskResultListener listener, APageTaskMark taskMark) {
        // The favourite list is paged by the mark alone.
        return run(new NewsItemListHandler(application, listener), taskMark, "getNewsFavouriteListByAuth", taskMark);
    }

    public MobTask fetchTagArticleList(TaskResultListener listener, APageTaskMark taskMark, long tagId, Map<String, String> extraParams) {
        // A refresh sends page 1 through requestPage, followed by the tag id and the extra params,
        // which may be null.
        return run(new NewsItemListHandler(application, listener), taskMark, "fetchTagArticleList",
                requestPage(taskMark), tagId, extraParams);
    }

    public MobTask getSourceArticleList(TaskResultListener listener, APageTaskMark taskMark, long[] sourceIds) {
        // The mark comes first, then the source id array, which is joined into one comma list for
        // the request.
        return run(new NewsItemListHandler(application, listener), taskMark, "getSourceArticleList", taskMark, sourceIds);
    }

    public MobTask getSingleSourceNewsList(TaskResultListener listener, APageTaskMark taskMark, long sourceId) {
        // The same shape as the source list above, but for a single source id.
        return run(new NewsItemListHandler(application, listener), taskMark, "getSingleSourceNewsList", taskMark, sourceId);
    }

    public MobTask fetchArticleDetail(TaskResultListener listener, ATaskMark taskMark, long newsId, Map<String, String> params) {
        // The article detail keeps its id as a long, and the params go along as the request's
        // extra params.
        return run(new NewsItemHandler(application, listener), taskMark, "fetchArticleNewsDetails", newsId, params);
    }

    public MobTask fetchGalleryDetail(TaskResultListener listener, ATaskMark taskMark, String newsId, Map<String, String> params) {
        // The gallery id is already a String and is passed as it is.
        return run(new NewsItemHandler(application, listener), taskMark, "requestGalleryDetail", newsId, params);
    }

    public MobTask fetchVideoDetail(TaskResultListener listener, ATaskMark taskMark, long newsId, Map<String, String> params) {
        // The long id is turned into text, matching the String id that the video detail request of
        // NewsContentProtocolFactory takes.
        return run(new NewsItemHandler(application, listener), taskMark, "fetchVideoNewsDetail", String.valueOf(newsId), params);
    }

    public MobTask fetchGifDetail(TaskResultListener listener, ATaskMark taskMark, long newsId, Map<String, String> params) {
        // As for video, the gif id is sent as text.
        return run(new NewsItemHandler(application, listener), taskMark, "fetchGifNewsDetail", String.valueOf(newsId), params);
    }

    public MobTask fetchTopicDetail(TaskResultListener listener, APageTaskMark taskMark, long newsId, Map<String, String> params) {
        // The topic detail is paged, so the mark goes first, then the id and the params.
        return run(new TopicDetailHandler(application, listener), taskMark, "fetchTopicDetail", taskMark, newsId, params);
    }

    public MobTask requestRecommendNews(TaskResultListener listener, ATaskMark taskMark, String newsId, Map<String, String> params) {
        // Recommendations are filed by NewsItemCacheTask, not NewsItemHandler.
        return run(new NewsItemCacheTask(application, listener), taskMark, "requestRecommendationData", newsId, params);
    }

    public MobTask fetchGalleryRecommendation(TaskResultListener listener, ATaskMark taskMark, String newsId, Map<String, String> params) {
        // Gallery recommendations differ from the ones above only in the operation name.
        return run(new NewsItemCacheTask(application, listener), taskMark, "requestGalleryRecommendationData", newsId, params);
    }

    public MobTask fetchVideoRecommend(TaskResultListener listener, ATaskMark taskMark, String newsId, Map<String, String> params) {
        // Video recommendations also differ only in the operation name.
        return run(new NewsItemCacheTask(application, listener), taskMark, "requestVideosRecommendationData", newsId, params);
    }

    /**
     * @param reason the dislike reason, a filter word of the cloud config
     */
    public MobTask reportDislike(TaskResultListener listener, ATaskMark taskMark, ContentBean reason, BaseNewsItem newsItem) {
        // The reason bean and the news item are passed whole, and the service takes the ids it
        // sends from them.
        return run(new EmptyTask(application, listener), taskMark, "dislikeReportByAuth", reason, newsItem);
    }

    /**
     * @param optCode 1 add, 2 remove
     */
    public MobTask changeFavouriteStatus(TaskResultListener listener, ATaskMark taskMark, long newsId, int optCode) {
        // The news id and the opt code are passed in this order, as the favourite request takes
        // them.
        return run(new EmptyTask(application, listener), taskMark, "changeFavouriteStatusByAuth", newsId, optCode);
    }
}
