/*
 * Stores a page of news items from a finished task in the news flash list cache, the same cache
 * the single item handler writes to. Empty pages are skipped, and each item gets a list cache key
 * from the page mark. Task type 1 then refreshes the cache, and any other type appends.
 */
package com.dalneno.android.news.callback2;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;

import java.util.List;

public class NewsFlashListHandler extends TaskResultHandler {

    private NewsApplication newsApplication;

    public NewsFlashListHandler(AMApplication application, TaskResultListener listener) {
        super(application, listener);
        newsApplication = (NewsApplication) application;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        List<BaseNewsItem> items = (List<BaseNewsItem>) taskResult.getResult();
        if (items.isEmpty())
            return;
        APageTaskMark taskMark = (APageTaskMark) taskResult.getTaskMark();

        ListCache cache = newsApplication.getNewsFlashCache();

        for (BaseNewsItem item : items)
        {
            // Keys are generated before storage, so every item is keyed by this page's mark when
            // the cache receives it.
            item.generateListCacheKey(taskMark);
        }

        int taskType = taskMark.getTaskType();
        if (taskType == 1)
        {
            cache.refreshItems(taskMark, items);
        }
        else {
            cache.appendItems(taskMark, items);
        }
    }

}
