/*
 * Treats the returned list as the set of selected sources. First, checked flags in the news source
 * cache are cleared. Then each returned source, and any cached source with the same id, is marked
 * checked, and the list is appended under the task mark.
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

public class NewsSourceListHandler extends TaskResultHandler {

    public NewsSourceListHandler(AMApplication app,
                                 TaskResultListener taskResultListener) {
        super(app, taskResultListener);
    }


    @Override
    public void handleResult(TaskResult result) {
        // The task must return a non-null list, since isEmpty is called on it below.
        List<NewsSource> newsSourceList = (List<NewsSource>) result.getResult();
        ContentModule module = (ContentModule) app.getSubModule("content_module");
        NewsSourceCache newsSourceCache = module.getNewsSourceCache();
        // This runs before the empty check, so an empty result leaves no cached source checked.
        newsSourceCache.clearChecked();

        if (!newsSourceList.isEmpty()) {
            ATaskMark taskMark = result.getTaskMark();
            newsSourceCache.clearChecked();
            for (NewsSource source : newsSourceList) {
                // Flags the incoming object and, separately, the cached entry with the same id.
                // Both objects then carry the checked flag.
                source.setChecked(true);
                NewsSource existSource = newsSourceCache.getItem(source.getId());
                if (existSource != null) {
                    existSource.setChecked(true);
                }
            }
            // Appended only when the list is non-empty, after all flags are set.
            module.getNewsSourceCache().appendItems(taskMark, newsSourceList);
        }

    }
}
