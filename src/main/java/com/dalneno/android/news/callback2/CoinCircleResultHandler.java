/*
 * Stores a page of news items from a finished task in the application's coin circle list cache.
 * handleResult skips empty pages and gives each item a cache key built from the page task mark. It
 * then either refreshes or appends, depending on the mark's task type.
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

public class CoinCircleResultHandler extends TaskResultHandler {

    private NewsApplication newsApplication;

    public CoinCircleResultHandler(AMApplication application, TaskResultListener listener) {
        super(application, listener);
        // Because of this cast, the handler only works when the application object is a
        // NewsApplication.
        newsApplication = (NewsApplication) application;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        List<BaseNewsItem> items = (List<BaseNewsItem>) taskResult.getResult();
        if (items.isEmpty())
            return;
        APageTaskMark taskMark = (APageTaskMark) taskResult.getTaskMark();

        ListCache cache = newsApplication.getCoinCircleCache();

        for (BaseNewsItem item : items)
        {
            // Keys are set before either cache call, so refreshItems or appendItems always
            // receives items already keyed to this page's mark.
            item.generateListCacheKey(taskMark);
        }

        int taskType = taskMark.getTaskType();
        // Task type 1 goes to refreshItems; any other value, for example 2, goes to appendItems.
        if (taskType == 1)
        {
            cache.refreshItems(taskMark, items);
        }
        else {
            cache.appendItems(taskMark, items);
        }
    }

}
