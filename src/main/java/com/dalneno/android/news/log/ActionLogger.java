package com.dalneno.android.news.log;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.log.event.LogEvent;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the action-log records of the user's actions on items and sources and hands them to the
 * app's NewsLogger. The resource type of a record says what the item is or where it was shown
 * (8 article, 9 pictures, 10 video, 11 GIF, or the list or screen code the caller passes).
 */
public class ActionLogger {

    /**
     * Records that the item was shown at the given time for stayTime milliseconds.
     */
    public static void log(NewsApplication app, BaseNewsItem item, int resType, long time, long stayTime) {
        BaseNewsItemExtra extra = item.getItemExtra();
        app.getLogger().log(new LogEvent(ActionCode.SHOW.getCode(), resType, time, item.getNewsId(),
                LogEvent.getLoggerDetailElement(stayTime),
                LogEvent.getLoggerExtraElement(item.getRequestId(), extra == null ? null : extra.getExtraParams())));
    }

    /**
     * Records each news item of a list as shown from startTime until now. Ads and other entries
     * that are no news are left out.
     */
    public static void logItemsShown(NewsApplication app, long startTime, int resType, List<?> items, ATaskMark taskMark) {
        long stayTime = System.currentTimeMillis() - startTime;
        for (Object entry : items) {
            if (entry instanceof BaseNewsItem && !(entry instanceof AdvertNewsItem)) {
                BaseNewsItem item = (BaseNewsItem) entry;
                app.getLogger().log(new LogEvent(ActionCode.SHOW.getCode(), resType, startTime, item.getNewsId(),
                        LogEvent.getLoggerDetailElement(stayTime),
                        LogEvent.getLoggerExtraElement(item.getRequestId(), getExtraParams(item, taskMark))));
            }
        }
    }

    /**
     * Records that a video or GIF of the mark's list started, by itself (autoPlay) or by a tap,
     * at the given position.
     */
    public static void logPlay(NewsApplication app, ATaskMark taskMark, BaseNewsItem item, boolean autoPlay, int position) {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> extraParams = getExtraParams(item, taskMark);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        params.put("auto", autoPlay ? "1" : "0");
        params.put("position", String.valueOf(position));
        int resType = item instanceof GifNewsSummary ? 11 : 10;
        app.getLogger().log(new LogEvent(ActionCode.PLAY.getCode(), resType, item.getNewsId(),
                LogEvent.getLoggerExtraElement(item.getRequestId(), params)));
    }

    /**
     * Reports a playback failure (its cause and the URL) to the analytics.
     */
    public static void logError(NewsApplication app, String error) {
        app.recordGA("data", "play - error", error);
    }

    /**
     * Records a follow (MEDIA_SUB) or unfollow (MEDIA_SUB_CANCEL) of the source.
     */
    public static void logSourceAction(NewsApplication app, NewsSource source, BaseNewsItemExtra extra, int action) {
        app.getLogger().log(new LogEvent(action, source.getSourceType(), source.getId(),
                LogEvent.getLoggerExtraElement(source.getRequestId(), extra == null ? null : extra.getExtraParams())));
    }

    public static void logFavourite(NewsApplication app, BaseNewsItem item, boolean favourite, int resType, ATaskMark taskMark) {
        int action = favourite ? ActionCode.FAVOURITE.getCode() : ActionCode.FAVOURITE_CANCEL.getCode();
        app.getLogger().log(new LogEvent(action, resType, item.getNewsId(),
                LogEvent.getLoggerExtraElement(item.getRequestId(), getExtraParams(item, taskMark))));
    }

    public static void logShare(NewsApplication app, BaseNewsItem item, BaseNewsItemExtra extra, int resType) {
        app.getLogger().log(new LogEvent(ActionCode.SHARE.getCode(), resType, item.getNewsId(),
                LogEvent.getLoggerExtraElement(item.getRequestId(), extra == null ? null : extra.getExtraParams())));
    }

    /**
     * The extra params the item came with in the mark's list, or null when it has none there.
     */
    private static Map<String, String> getExtraParams(BaseNewsItem item, ATaskMark taskMark) {
        if (item.getExtraInfo() == null) {
            return null;
        }
        BaseNewsItemExtra extra = item.getExtraInfo().get(taskMark);
        return extra == null ? null : extra.getExtraParams();
    }
}
