/*
 * Filters and caches one page of news items. An empty result returns at once. Otherwise each item
 * is skipped if it is an activity page while the cloud config is in advance mode. Each kept item
 * gets a list cache key from the page mark, has its news source saved when it shows a subscribe
 * view, and is collected. The collected items then either refresh the news item cache or are
 * appended to it, depending on the mark's task type.
 */
package com.dalneno.android.contentsdk.sourcetask;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取新闻列表
 */

public class NewsItemListHandler extends TaskResultHandler {

    public NewsItemListHandler(AMApplication app,
                               TaskResultListener taskResultListener) {
        super(app, taskResultListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        List<BaseNewsItem> newsItemList = (List<BaseNewsItem>) result.getResult();

        // Returning here means an empty page neither refreshes nor appends, so the cache keeps its
        // previous items even for a head refresh.
        if (newsItemList.isEmpty()) {
            return;
        }

        // The cast requires a page task mark, because its task type chooses between refresh and
        // append below.
        APageTaskMark taskMark = (APageTaskMark) result.getTaskMark();
        // The module is fetched through the module manager rather than getSubModule, and the cast
        // still requires a ContentModule.
        ContentModule module = (ContentModule) app.getModuleManager().getModule("content_module");
        ListCache cache = module.getNewsItemCache();

        List<BaseNewsItem> needAddItems = new ArrayList<>();

        for (BaseNewsItem item : newsItemList) {

            // The config is read for every item. When it is null, no item is filtered out.
            CloudConfig config = module.getCloudConfigCache().getConfig();
            if (item.isActivityPage() && config != null && config.isAdvanceMode()) {
                //高级模式下，不显示活动页面新闻项
                continue;
            }

            // Only items that pass the filter get a list cache key.
            item.generateListCacheKey(taskMark);

            //保存列表新闻项内嵌的新闻频道
            if (item.isShowSubscribeView()) {
                // A news source is saved only for items that show the subscribe view, and only
                // when that source is not null.
                NewsSource newsSource = item.getNewsSource();
                if (newsSource != null) {
                    NewsSourceCache newsSourceCache = module.getNewsSourceCache();
                    newsSourceCache.put2(newsSource);
                }
            }
            needAddItems.add(item);

        }
        // 任务类型 1 为头部刷新
        if (taskMark.getTaskType() == 1) {
            cache.refreshItems(taskMark, needAddItems);
        } else {
            // Every task type other than 1, for example 2, adds the page after the items already
            // cached for this mark.
            cache.appendItems(taskMark, needAddItems);
        }

    }
}
