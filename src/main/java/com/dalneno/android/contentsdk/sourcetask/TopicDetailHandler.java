/*
 * Stores a fetched topic detail when the result is not null. The detail gets a cache key from the
 * topic mark and the current user id, and goes into the news detail cache. Its embedded news list
 * gets list cache keys from the same mark and is appended to the news item cache. If the detail
 * has a news source, that source is saved too. A null result changes nothing.
 */
package com.dalneno.android.contentsdk.sourcetask;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.detail.TopicNewsDetail;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.android.contentsdk.task.mark.FetchTopicDetailTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

import java.util.List;

/**
 * 专题详情获取成功后的处理逻辑
 */

public class TopicDetailHandler extends TaskResultHandler {

    public TopicDetailHandler(AMApplication app,
                              TaskResultListener taskResultListener) {
        super(app, taskResultListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        TopicNewsDetail newsItem = (TopicNewsDetail) result.getResult();
        if (newsItem != null) {
            // The cast requires a FetchTopicDetailTaskMark. The same mark keys both the detail and
            // its topic news list.
            FetchTopicDetailTaskMark taskMark = (FetchTopicDetailTaskMark) result.getTaskMark();
            ContentModule module = (ContentModule) app.getSubModule("content_module");

            // The key is generated before putDetail, so the stored detail already carries a key
            // derived from the mark and the current user id.
            newsItem.generateDetailCacheKey(taskMark, this.app.getCurrentUserId());
            module.getNewsDetailCache().putDetail(taskMark, newsItem);

            List<BaseNewsItem> topicNewsList = newsItem.getTopicNewsList();
            // getTopicNewsList must return a non-null list for this loop. Every item gets its key
            // before the whole list is appended in a single call.
            for (BaseNewsItem item : topicNewsList) {
                item.generateListCacheKey(taskMark);
            }
            module.getNewsItemCache().appendItems(taskMark, topicNewsList);

            //保存详情页NewsItem的NewsSource
            NewsSource newsSource = newsItem.getNewsSource();
            // A detail without a news source still has its detail and topic list stored above.
            if (newsSource != null) {
                NewsSourceCache newsSourceCache = module.getNewsSourceCache();
                newsSourceCache.put2(newsSource);
            }
        }
    }
}
