/*
 * Stores a single news flash item returned by a task in the news flash list cache, under the
 * task's mark. The result must be a NewsFlashItem, and its id is overwritten before storage.
 */
package com.dalneno.android.news.callback2;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.NewsFlashItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

public class NewsFlashItemHandler extends TaskResultHandler {

    private NewsApplication newsApplication;

    public NewsFlashItemHandler(AMApplication application, TaskResultListener listener) {
        super(application, listener);
        newsApplication = (NewsApplication) application;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        ListCache cache = newsApplication.getNewsFlashCache();

        NewsFlashItem item = (NewsFlashItem) taskResult.getResult();
        // kept under its news id, the id the screen reads it back by (GetNewsFlashItemInfoTaskMark.getId)
        item.setId(item.getNewsId());

        // addItem stores this one item, whereas the list handler for the same cache refreshes or
        // appends whole pages.
        cache.addItem(taskResult.getTaskMark(), item);
    }

}
