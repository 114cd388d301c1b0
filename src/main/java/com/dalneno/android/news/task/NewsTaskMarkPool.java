/*
 * Hands out task-mark objects and caches them in one map, keyed by the mark class's simple name
 * plus, for marks built from arguments, ":" and the argument text. Most getters look the key up
 * and create and store the mark only when it is absent, so repeated calls with equal arguments
 * return the same instance. A few getters build a fresh mark on every call and never store it.
 * getTaskMarkFromClass reads the same map without creating anything, and reinitForLongLive empties
 * it so that later getter calls start new instances.
 */
package com.dalneno.android.news.task;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.dalneno.android.auth.task.mark.FetchRecommendGroupTaskMark;
import com.dalneno.android.busybox.task.TaskMarkPool;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.task.mark.CreateShortCutTaskMark;
import com.dalneno.android.news.task.mark.DownloadGalleryImageTaskMark;
import com.dalneno.android.news.task.mark.DownloadShareBasePosterTaskMark;
import com.dalneno.android.news.task.mark.FetchCoinCircleTaskMark;
import com.dalneno.android.news.task.mark.FetchIncomingListTaskMark;
import com.dalneno.android.news.task.mark.FetchMarketJsDownLoadTaskMark;
import com.dalneno.android.news.task.mark.FetchMissionListTaskMark;
import com.dalneno.android.news.task.mark.FetchMyIncomingTaskMark;
import com.dalneno.android.news.task.mark.FetchNewsFlashChannelListByIdTaskMark;
import com.dalneno.android.news.task.mark.FetchNewsFlashErCodeUrlTaskMark;
import com.dalneno.android.news.task.mark.FetchReplaceHostTaskMark;
import com.dalneno.android.news.task.mark.FetchSystemInformsListTaskMark;
import com.dalneno.android.news.task.mark.FetchSystemInformsUnReadCountTaskMark;
import com.dalneno.android.news.task.mark.GenerateSharePosterTaskMark;
import com.dalneno.android.news.task.mark.GetNewsFlashItemInfoTaskMark;
import com.dalneno.android.news.task.mark.GetValueByKeyTaskMark;
import com.dalneno.android.news.task.mark.MissionTaskMark;
import com.dalneno.android.news.task.mark.PullMessageTaskMark;
import com.dalneno.android.news.task.mark.PushStatisticsTaskMark;
import com.dalneno.android.news.task.mark.RecordLogTaskMark;
import com.dalneno.android.news.task.mark.StickPullMessageTaskMark;
import com.dalneno.android.news.task.mark.StickSourceMessageTaskMark;
import com.dalneno.android.news.task.mark.SubmitCoinCirclePraiseTaskMark;
import com.dalneno.android.news.task.mark.SubmitInvitationCodeTaskMark;
import com.dalneno.android.news.task.mark.SubmitLoggerTaskMark;
import com.dalneno.android.news.task.mark.SubmitNewsFlashBullishOrBearishTaskMark;
import com.dalneno.android.news.task.mark.SubmitPushAliasTaskMark;
import com.dalneno.android.news.task.mark.local.CheckLoggerLimitTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance holds the shared cache that every caching getter below reads and fills; a key stays
 * bound to the same mark object until reinitForLongLive clears the map.
 */
@Keep
public class NewsTaskMarkPool<T extends ATaskMark> extends TaskMarkPool {
    /**
     * Key string to cached mark: filled lazily by the getters, read by getTaskMarkFromClass,
     * emptied by reinitForLongLive. No-argument marks are keyed by the bare class simple name,
     * argument-based ones by "SimpleName:" plus argument text.
     */
    private Map<String, ATaskMark> mTaskMarkMap;
    private Map<String, ATaskMark> mDownloadTaskMarkMap;

    public NewsTaskMarkPool() {
        mTaskMarkMap = new HashMap<>();
        mDownloadTaskMarkMap = new HashMap<>();
    }

    @Override
    public void reinitForLongLive() {
        // The parent reinit runs before the map is cleared. Marks already handed out stay usable
        // by their holders, but the pool no longer returns them; the next getter call for the same
        // key builds a new instance.
        super.reinitForLongLive();

        mTaskMarkMap.clear();
    }

    /**
     * 获取taskMark
     */
    public ATaskMark getTaskMarkFromClass(Class c, Object... p) {
        // Rebuilds a stored key from a class and arguments: MissionTaskMark.class with p = {42}
        // gives "MissionTaskMark:42", the key getMissionTaskMark stores for id 42. Arguments are
        // appended back to back with nothing between them, so p = {7L, 3} gives
        // "DownloadGalleryImageTaskMark:73", while the gallery getter stores
        // "DownloadGalleryImageTaskMark:7&3". A hit needs p to reproduce the stored text exactly,
        // separators included.
        StringBuilder builder = new StringBuilder();
        builder.append(c.getSimpleName());
        // A null varargs array counts as no arguments and yields the bare simple name, the same
        // form the no-argument getters use as a key.
        int size = p != null ? p.length : 0;
        if (size > 0) {
            builder.append(":");
            for (Object obj : p) {
                // String.valueOf writes a null element as "null", matching how the getters' string
                // concatenation renders a null argument.
                builder.append(String.valueOf(obj));
            }
        }
        // Lookup only: returns null when no getter has created this key yet, or when
        // reinitForLongLive has run since. It never creates a mark.
        return mTaskMarkMap.get(builder.toString());
    }

    /**
     * 创建快捷方式TaskMark
     */
    public synchronized CreateShortCutTaskMark getCreateShortCutTaskMark() {
        // The key is the class simple name alone, so the pool holds at most one shortcut mark at a
        // time.
        String suffix = CreateShortCutTaskMark.class.getSimpleName();
        CreateShortCutTaskMark createShortCutTaskMark = (CreateShortCutTaskMark) mTaskMarkMap.get(suffix);
        // Lazily created on the first call and stored, so later calls return this same object
        // until the map is cleared.
        if (createShortCutTaskMark == null) {
            createShortCutTaskMark = new CreateShortCutTaskMark();
            mTaskMarkMap.put(suffix, createShortCutTaskMark);
        }
        return createShortCutTaskMark;
    }

    public synchronized SubmitLoggerTaskMark getSubmitLoggerTaskMark() {
        // Same single-instance pattern: one logger-submission mark per pool lifetime.
        String suffix = SubmitLoggerTaskMark.class.getSimpleName();
        SubmitLoggerTaskMark submitLoggerTaskMark = (SubmitLoggerTaskMark) mTaskMarkMap.get(suffix);
        if (submitLoggerTaskMark == null) {
            submitLoggerTaskMark = new SubmitLoggerTaskMark();
            mTaskMarkMap.put(suffix, submitLoggerTaskMark);
        }
        return submitLoggerTaskMark;
    }

    public synchronized CheckLoggerLimitTaskMark getCheckLoggerLimitTaskMark() {
        // Single cached instance under the class simple name, like the other no-argument marks.
        String suffix = CheckLoggerLimitTaskMark.class.getSimpleName();
        CheckLoggerLimitTaskMark checkLoggerLimitTaskMark = (CheckLoggerLimitTaskMark) mTaskMarkMap.get(suffix);
        if (checkLoggerLimitTaskMark == null) {
            checkLoggerLimitTaskMark = new CheckLoggerLimitTaskMark();
            mTaskMarkMap.put(suffix, checkLoggerLimitTaskMark);
        }
        return checkLoggerLimitTaskMark;
    }

    /**
     * -------------------------------------------------------------------------------------------
     * 带参数的TaskMark，依赖于参数生成taskKey，查找mTaskMarkMap
     * -------------------------------------------------------------------------------------------
     */

    /**
     * 获取下载相册图片任务对应taskMark<br>
     * 参数作为taskKey的一部分
     *
     * @param galleryId  相册id
     * @param mediaIndex 相册对应媒体索引
     */
    public DownloadGalleryImageTaskMark getDownloadGalleryImageTaskMark(long galleryId, int mediaIndex) {
        // Example: galleryId 1001 and mediaIndex 2 give "DownloadGalleryImageTaskMark:1001&2".
        // Each gallery/index pair gets its own mark, and the "&" keeps pairs such as (1, 12) and
        // (11, 2) on distinct keys.
        String keySuffix = DownloadGalleryImageTaskMark.class.getSimpleName() + ":"
                + String.valueOf(galleryId) + "&" + String.valueOf(mediaIndex);
        DownloadGalleryImageTaskMark downloadGalleryImageTaskMark = (DownloadGalleryImageTaskMark) mTaskMarkMap.get(keySuffix);
        if (downloadGalleryImageTaskMark == null) {
            downloadGalleryImageTaskMark = new DownloadGalleryImageTaskMark(galleryId, mediaIndex);
            mTaskMarkMap.put(keySuffix, downloadGalleryImageTaskMark);
        }

        return downloadGalleryImageTaskMark;
    }

    public synchronized RecordLogTaskMark getRecordLogTaskMark() {
        // Built fresh on every call and never put in the map, so each call yields a separate mark
        // and getTaskMarkFromClass cannot find it.
        RecordLogTaskMark recordLogTaskMark = new RecordLogTaskMark();
        return recordLogTaskMark;
    }

    public synchronized PushStatisticsTaskMark getPushStatisticsTaskMark() {
        // Not cached: every call returns a new instance.
        PushStatisticsTaskMark pushStatisticsTaskMark = new PushStatisticsTaskMark();
        return pushStatisticsTaskMark;
    }

    public synchronized PullMessageTaskMark getPullMessageTaskMark() {
        // A new mark on every call; nothing is stored.
        PullMessageTaskMark pullMessageTaskMark = new PullMessageTaskMark();
        return pullMessageTaskMark;
    }

    public StickPullMessageTaskMark getStickPullMessageTaskMark() {
        // Also uncached, and a new instance each time.
        StickPullMessageTaskMark stickPullMessageTaskMark = new StickPullMessageTaskMark();
        return stickPullMessageTaskMark;
    }

    public StickSourceMessageTaskMark getStickSourceMessageTaskMark() {
        // Fresh instance per call; the pool keeps no reference to it.
        StickSourceMessageTaskMark stickSourceMessageTaskMark = new StickSourceMessageTaskMark();
        return stickSourceMessageTaskMark;
    }

    public SubmitPushAliasTaskMark getSubmitPushAliasTaskMark(String param) {
        // param is concatenated as it is. A null param produces "SubmitPushAliasTaskMark:null",
        // which is cached like any other value, so each distinct alias string gets its own mark.
        String keySuffix = SubmitPushAliasTaskMark.class.getSimpleName() + ":" + param;
        SubmitPushAliasTaskMark submitPushAliasTaskMark = (SubmitPushAliasTaskMark) mTaskMarkMap.get(keySuffix);
        if (submitPushAliasTaskMark == null) {
            submitPushAliasTaskMark = new SubmitPushAliasTaskMark(param);
            mTaskMarkMap.put(keySuffix, submitPushAliasTaskMark);
        }

        return submitPushAliasTaskMark;
    }

    public FetchIncomingListTaskMark getFetchIncomingListTaskMark() {
        // One cached instance keyed by the simple name.
        String suffix = FetchIncomingListTaskMark.class.getSimpleName();
        FetchIncomingListTaskMark fetchIncomingListTaskMark = (FetchIncomingListTaskMark) mTaskMarkMap.get(suffix);
        if (fetchIncomingListTaskMark == null) {
            fetchIncomingListTaskMark = new FetchIncomingListTaskMark();
            mTaskMarkMap.put(suffix, fetchIncomingListTaskMark);
        }
        return fetchIncomingListTaskMark;
    }

    public FetchMyIncomingTaskMark getFetchMyIncomingTaskMark() {
        // Single shared mark, created on the first request.
        String suffix = FetchMyIncomingTaskMark.class.getSimpleName();
        FetchMyIncomingTaskMark fetchMyIncomingTaskMark = (FetchMyIncomingTaskMark) mTaskMarkMap.get(suffix);
        if (fetchMyIncomingTaskMark == null) {
            fetchMyIncomingTaskMark = new FetchMyIncomingTaskMark();
            mTaskMarkMap.put(suffix, fetchMyIncomingTaskMark);
        }
        return fetchMyIncomingTaskMark;
    }

    public GenerateSharePosterTaskMark getGenerateSharePosterTaskMark(String posterId, String shareId) {
        // Example: posterId "p1" and shareId "s9" give "GenerateSharePosterTaskMark:p1&s9"; each
        // poster/share pair is cached separately.
        String keySuffix = GenerateSharePosterTaskMark.class.getSimpleName() + ":" + posterId + "&" + shareId;
        GenerateSharePosterTaskMark generateSharePosterTaskMark = (GenerateSharePosterTaskMark) mTaskMarkMap.get(keySuffix);
        if (generateSharePosterTaskMark == null) {
            generateSharePosterTaskMark = new GenerateSharePosterTaskMark(posterId, shareId);
            mTaskMarkMap.put(keySuffix, generateSharePosterTaskMark);
        }

        return generateSharePosterTaskMark;
    }

    public DownloadShareBasePosterTaskMark getDownloadShareBasePosterTaskMark(String posterId) {
        // One mark per posterId, kept until the map is cleared.
        String keySuffix = DownloadShareBasePosterTaskMark.class.getSimpleName() + ":" + posterId;
        DownloadShareBasePosterTaskMark downloadShareBasePosterTaskMark = (DownloadShareBasePosterTaskMark) mTaskMarkMap.get(keySuffix);
        if (downloadShareBasePosterTaskMark == null) {
            downloadShareBasePosterTaskMark = new DownloadShareBasePosterTaskMark(posterId);
            mTaskMarkMap.put(keySuffix, downloadShareBasePosterTaskMark);
        }

        return downloadShareBasePosterTaskMark;
    }

    @Nullable
    public MissionTaskMark getMissionTaskMark(MissionItem missionItem) {
        // Only the item's id goes into the key and the mark, so two MissionItem objects with the
        // same id share one mark and their other fields are ignored. getId is called straight
        // away, so missionItem must not be null.
        String keySuffix = MissionTaskMark.class.getSimpleName() + ":" + missionItem.getId();
        MissionTaskMark missionTaskMark = (MissionTaskMark) mTaskMarkMap.get(keySuffix);
        if (missionTaskMark == null) {
            missionTaskMark = new MissionTaskMark(missionItem.getId());
            mTaskMarkMap.put(keySuffix, missionTaskMark);
        }
        return missionTaskMark;
    }

    public FetchMissionListTaskMark getFetchMissionListTaskMark() {
        // Single cached instance under the class simple name.
        String suffix = FetchMissionListTaskMark.class.getSimpleName();
        FetchMissionListTaskMark fetchMissionListTaskMark = (FetchMissionListTaskMark) mTaskMarkMap.get(suffix);
        if (fetchMissionListTaskMark == null) {
            fetchMissionListTaskMark = new FetchMissionListTaskMark();
            mTaskMarkMap.put(suffix, fetchMissionListTaskMark);
        }
        return fetchMissionListTaskMark;
    }

    public SubmitInvitationCodeTaskMark getSubmitInvitationCodeTaskMark() {
        // One shared mark. No argument reaches the key, so every caller gets the same object.
        String suffix = SubmitInvitationCodeTaskMark.class.getSimpleName();
        SubmitInvitationCodeTaskMark submitInvitationCodeTaskMark = (SubmitInvitationCodeTaskMark) mTaskMarkMap.get(suffix);
        if (submitInvitationCodeTaskMark == null) {
            submitInvitationCodeTaskMark = new SubmitInvitationCodeTaskMark();
            mTaskMarkMap.put(suffix, submitInvitationCodeTaskMark);
        }
        return submitInvitationCodeTaskMark;
    }

    public FetchSystemInformsUnReadCountTaskMark getFetchSystemInformsUnReadCountTaskMark(String pushId) {
        // Cached per pushId, so each push id string gets its own mark.
        String keySuffix = FetchSystemInformsUnReadCountTaskMark.class.getSimpleName() + ":" + pushId;
        FetchSystemInformsUnReadCountTaskMark fetchSystemInformsUnReadCountTaskMark = (FetchSystemInformsUnReadCountTaskMark) mTaskMarkMap.get(keySuffix);
        if (fetchSystemInformsUnReadCountTaskMark == null) {
            fetchSystemInformsUnReadCountTaskMark = new FetchSystemInformsUnReadCountTaskMark(pushId);
            mTaskMarkMap.put(keySuffix, fetchSystemInformsUnReadCountTaskMark);
        }

        return fetchSystemInformsUnReadCountTaskMark;
    }

    public FetchSystemInformsListTaskMark getFetchSystemInformsListTaskMark() {
        // Single cached instance.
        String suffix = FetchSystemInformsListTaskMark.class.getSimpleName();
        FetchSystemInformsListTaskMark fetchSystemInformsListTaskMark = (FetchSystemInformsListTaskMark) mTaskMarkMap.get(suffix);
        if (fetchSystemInformsListTaskMark == null) {
            fetchSystemInformsListTaskMark = new FetchSystemInformsListTaskMark();
            mTaskMarkMap.put(suffix, fetchSystemInformsListTaskMark);
        }
        return fetchSystemInformsListTaskMark;
    }

    public GetValueByKeyTaskMark getGetValueByKeyTaskMark(String key) {
        // One mark per key string; the same key always returns the stored instance.
        String keySuffix = GetValueByKeyTaskMark.class.getSimpleName() + ":" + key;
        GetValueByKeyTaskMark getValueByKeyTaskMark = (GetValueByKeyTaskMark) mTaskMarkMap.get(keySuffix);
        if (getValueByKeyTaskMark == null) {
            getValueByKeyTaskMark = new GetValueByKeyTaskMark(key);
            mTaskMarkMap.put(keySuffix, getValueByKeyTaskMark);
        }

        return getValueByKeyTaskMark;
    }

    @Keep
    public FetchRecommendGroupTaskMark getFetchRecommendGroupTaskMark() {
        // The mark class comes from the auth package but is cached in this map under its simple
        // name, like the news marks.
        String suffix = FetchRecommendGroupTaskMark.class.getSimpleName();
        FetchRecommendGroupTaskMark fetchRecommendGroupTaskMark = (FetchRecommendGroupTaskMark) mTaskMarkMap.get(suffix);
        if (fetchRecommendGroupTaskMark == null) {
            fetchRecommendGroupTaskMark = new FetchRecommendGroupTaskMark();
            mTaskMarkMap.put(suffix, fetchRecommendGroupTaskMark);
        }
        return fetchRecommendGroupTaskMark;
    }

    public SubmitNewsFlashBullishOrBearishTaskMark getSubmitNewsFlashBullishOrBearishTaskMark(int opinion, long newsFlashId) {
        // The key puts newsFlashId before opinion, while the constructor takes opinion first.
        // Opinion 1 on flash 500 gives "...:500:1", so different opinions on one flash are
        // separate cached marks.
        String keySuffix = SubmitNewsFlashBullishOrBearishTaskMark.class.getSimpleName() + ":"
                + newsFlashId + ":" + opinion;
        SubmitNewsFlashBullishOrBearishTaskMark submitNewsFlashBullishOrBearishTaskMark = (SubmitNewsFlashBullishOrBearishTaskMark) mTaskMarkMap.get(keySuffix);
        if (submitNewsFlashBullishOrBearishTaskMark == null) {
            submitNewsFlashBullishOrBearishTaskMark = new SubmitNewsFlashBullishOrBearishTaskMark(opinion, newsFlashId);
            mTaskMarkMap.put(keySuffix, submitNewsFlashBullishOrBearishTaskMark);
        }
        return submitNewsFlashBullishOrBearishTaskMark;
    }


    public GetNewsFlashItemInfoTaskMark getNewsFlashItemInfoTaskMark(long newsFlashId) {
        // One mark per news-flash id; for example id 500 gives "GetNewsFlashItemInfoTaskMark:500".
        String suffix = GetNewsFlashItemInfoTaskMark.class.getSimpleName() + ":" + newsFlashId;
        GetNewsFlashItemInfoTaskMark getNewsFlashItemInfoTaskMark = (GetNewsFlashItemInfoTaskMark) mTaskMarkMap.get(suffix);
        if (getNewsFlashItemInfoTaskMark == null) {
            getNewsFlashItemInfoTaskMark = new GetNewsFlashItemInfoTaskMark(newsFlashId);
            mTaskMarkMap.put(suffix, getNewsFlashItemInfoTaskMark);
        }
        return getNewsFlashItemInfoTaskMark;
    }

    /**
     * 获取替换host请求
     */
    public FetchReplaceHostTaskMark fetchReplaceHostTaskMark() {
        // Single instance keyed by the simple name, despite the fetch-style method name.
        String suffix = FetchReplaceHostTaskMark.class.getSimpleName();
        FetchReplaceHostTaskMark fetchReplaceHostTaskMark = (FetchReplaceHostTaskMark) mTaskMarkMap.get(suffix);
        if (fetchReplaceHostTaskMark == null) {
            fetchReplaceHostTaskMark = new FetchReplaceHostTaskMark();
            mTaskMarkMap.put(suffix, fetchReplaceHostTaskMark);
        }
        return fetchReplaceHostTaskMark;
    }

    /**
     * 获取快讯扫码下载地址请求
     */
    public FetchNewsFlashErCodeUrlTaskMark getFetchNewsFlashErCodeUrlTaskMark() {
        // Single cached instance, created on first use.
        String suffix = FetchNewsFlashErCodeUrlTaskMark.class.getSimpleName();
        FetchNewsFlashErCodeUrlTaskMark fetchNewsFlashErCodeUrlTaskMark = (FetchNewsFlashErCodeUrlTaskMark) mTaskMarkMap.get(suffix);
        if (fetchNewsFlashErCodeUrlTaskMark == null) {
            fetchNewsFlashErCodeUrlTaskMark = new FetchNewsFlashErCodeUrlTaskMark();
            mTaskMarkMap.put(suffix, fetchNewsFlashErCodeUrlTaskMark);
        }
        return fetchNewsFlashErCodeUrlTaskMark;
    }

    /**
     * 获取行情js下载地址
     */
    public FetchMarketJsDownLoadTaskMark fetchMarketJsDownLoadTaskMark(String url) {
        // The whole url becomes part of the key, so each distinct url string gets its own mark and
        // stays in the map until reinitForLongLive.
        String keySuffix = FetchMarketJsDownLoadTaskMark.class.getSimpleName() + ":" + url;
        FetchMarketJsDownLoadTaskMark fetchMarketJsDownLoadTaskMark = (FetchMarketJsDownLoadTaskMark) mTaskMarkMap.get(keySuffix);
        if (fetchMarketJsDownLoadTaskMark == null) {
            fetchMarketJsDownLoadTaskMark = new FetchMarketJsDownLoadTaskMark(url);
            mTaskMarkMap.put(keySuffix, fetchMarketJsDownLoadTaskMark);
        }
        return fetchMarketJsDownLoadTaskMark;
    }

    /**
     * 获取快讯
     */
    public FetchNewsFlashChannelListByIdTaskMark fetchNewsFlashChannelListByIdTaskMark(long topNewsFlashId, long bottomNewsFlashId) {
        // Example: top 900 and bottom 850 give "FetchNewsFlashChannelListByIdTaskMark:900&850".
        // Each distinct id range adds a new entry, and entries remain until the map is cleared.
        String keySuffix = FetchNewsFlashChannelListByIdTaskMark.class.getSimpleName() + ":"
                + String.valueOf(topNewsFlashId) + "&" + String.valueOf(bottomNewsFlashId);
        FetchNewsFlashChannelListByIdTaskMark fetchNewsFlashChannelListByIdTaskMark = (FetchNewsFlashChannelListByIdTaskMark) mTaskMarkMap.get(keySuffix);
        if (fetchNewsFlashChannelListByIdTaskMark == null) {
            fetchNewsFlashChannelListByIdTaskMark = new FetchNewsFlashChannelListByIdTaskMark(topNewsFlashId, bottomNewsFlashId);
            mTaskMarkMap.put(keySuffix, fetchNewsFlashChannelListByIdTaskMark);
        }
        return fetchNewsFlashChannelListByIdTaskMark;
    }

    /**
     * 获取币圈
     */
    public FetchCoinCircleTaskMark fetchCoinCircleTaskMark() {
        // Single shared mark keyed by the simple name.
        String suffix = FetchCoinCircleTaskMark.class.getSimpleName();
        FetchCoinCircleTaskMark fetchCoinCircleTaskMark = (FetchCoinCircleTaskMark) mTaskMarkMap.get(suffix);
        if (fetchCoinCircleTaskMark == null) {
            fetchCoinCircleTaskMark = new FetchCoinCircleTaskMark();
            mTaskMarkMap.put(suffix, fetchCoinCircleTaskMark);
        }
        return fetchCoinCircleTaskMark;
    }

    /**
     * 提交币圈点赞
     */
    public SubmitCoinCirclePraiseTaskMark submitCoinCirclePraiseTaskMark(long id, int isPraise) {
        // The key orders id then isPraise: id 77 with isPraise 1 gives
        // "SubmitCoinCirclePraiseTaskMark:77:1", so a value of 1 and a value of 0 on the same id
        // map to two different cached marks.
        String keySuffix = SubmitCoinCirclePraiseTaskMark.class.getSimpleName() + ":"
                + id + ":" + isPraise;
        SubmitCoinCirclePraiseTaskMark submitCoinCirclePraiseTaskMark = (SubmitCoinCirclePraiseTaskMark) mTaskMarkMap.get(keySuffix);
        if (submitCoinCirclePraiseTaskMark == null) {
            submitCoinCirclePraiseTaskMark = new SubmitCoinCirclePraiseTaskMark(id, isPraise);
            mTaskMarkMap.put(keySuffix, submitCoinCirclePraiseTaskMark);
        }
        return submitCoinCirclePraiseTaskMark;
    }

}
