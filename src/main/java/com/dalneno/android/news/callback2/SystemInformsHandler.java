/*
 * Stores a page of system informs in the system informs list cache, refreshing on task type 1 and
 * appending on any other type. Unlike the news page handlers, it generates no list cache keys, so
 * items enter the cache exactly as the task returned them.
 */
package com.dalneno.android.news.callback2;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;

import java.util.List;

public class SystemInformsHandler extends TaskResultHandler {

    private NewsApplication newsApplication;

    public SystemInformsHandler(AMApplication application, TaskResultListener listener) {
        super(application, listener);
        newsApplication = (NewsApplication) application;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        ListCache cache = newsApplication.getSystemInformsCache();

        List items = (List) taskResult.getResult();
        // An empty page returns before the mark is read, so the cache receives no call.
        if (items.isEmpty())
            return;
        APageTaskMark taskMark = (APageTaskMark) taskResult.getTaskMark();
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
