/*
 * Takes a non-empty list of news sources and records it as the cache's top sources. Each source is
 * marked checked when the news source cache already holds an item with its id, and unchecked
 * otherwise. The list is then appended under the task mark. An empty list changes nothing.
 */
package com.dalneno.android.contentsdk.sourcetask;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

/**
 * 获取渠道列表
 */

public class NewsSourceCheckHandler extends TaskResultHandler {

    public NewsSourceCheckHandler(AMApplication app,
                                  TaskResultListener taskResultListener) {
        super(app,taskResultListener);
    }


    @Override
    public void handleResult(TaskResult result) {
        // The task must return a non-null list, since isEmpty is called on it directly.
        List<NewsSource> newsSourceList = (List<NewsSource>) result.getResult();

        if (!newsSourceList.isEmpty()) {
            ContentModule module = (ContentModule) app.getSubModule("content_module");
            ATaskMark taskMark = result.getTaskMark();

            NewsSourceCache newsSourceCache = module.getNewsSourceCache();
            // The top sources are set before the loop assigns checked flags, and the loop changes
            // these same source objects.
            newsSourceCache.setTopSources(newsSourceList);
            for (NewsSource source : newsSourceList) {
                // The lookup is by id alone. For example, a source with id 7 is checked whenever
                // getItem(7) returns an entry, whatever that cached entry's own checked state is.
                NewsSource s = newsSourceCache.getItem(source.getId());
                if (s != null) {
                    source.setChecked(true);
                }else{
                    source.setChecked(false);
                }
            }
            // The list is appended only after every source has its flag, so the cache receives the
            // resolved states.
            module.getNewsSourceCache().appendItems(taskMark, newsSourceList);
        }

    }
}
