/*
 * Stores a fetched news detail. The item first gets a detail cache key built from the task mark
 * and the current user id. It is then put into the channel store under that mark. If the item
 * carries a news source, that source is also added to the news source cache.
 */
package com.dalneno.android.contentsdk.sourcetask;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 新闻详情获取成功后的处理逻辑
 */

public class NewsItemHandler extends TaskResultHandler {

    public NewsItemHandler(AMApplication app,
                           TaskResultListener taskResultListener) {
        super(app, taskResultListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        // The task must return a BaseNewsItem, and it must not be null, since it is used directly
        // below.
        BaseNewsItem newsItem = (BaseNewsItem) result.getResult();
        ContentModule module = (ContentModule) app.getSubModule("content_module");
        ATaskMark taskMark = result.getTaskMark();

        // The key is generated before putDetail, so the stored item already carries it. The key is
        // derived from both the mark and the current user id.
        newsItem.generateDetailCacheKey(taskMark, this.app.getCurrentUserId());
        module.getContentBeanManager().getChannelStore().putDetail(taskMark, newsItem);

        //保存详情页NewsItem的NewsSource
        NewsSource newsSource = newsItem.getNewsSource();
        // Items without a news source skip this step, and the detail is still stored.
        if (newsSource != null) {
            NewsSourceCache newsSourceCache = module.getNewsSourceCache();
            newsSourceCache.put2(newsSource);
        }
    }
}
