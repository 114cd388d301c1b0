/*
 * Takes a non-empty list of followed news sources and resolves each source's checked flag. A
 * source already in the news source cache copies that entry's checked state; any other source
 * takes the server's follow value. The list is then appended under the task mark. An empty list
 * changes nothing.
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
 * 获取我的渠道列表
 */

public class NewsSourceFollowHandler extends TaskResultHandler {

    public NewsSourceFollowHandler(AMApplication app,
                                   TaskResultListener taskResultListener) {
        super(app, taskResultListener);
    }


    @Override
    public void handleResult(TaskResult result) {
        // The task must return a non-null list, since isEmpty is called on it directly.
        List<NewsSource> newsSourceList = (List<NewsSource>) result.getResult();

        if (!newsSourceList.isEmpty()) {
            ContentModule module = (ContentModule) app.getSubModule("content_module");
            ATaskMark taskMark = result.getTaskMark();

            NewsSourceCache cache = module.getNewsSourceCache();
            for (NewsSource source : newsSourceList) {
                //本地已缓存的渠道以本地选中状态为准，否则按服务端的关注状态
                NewsSource s = cache.getItem(source.getId());
                // Example: a source with id 7 that is cached unchecked stays unchecked even when
                // the server reports follow as true. An uncached source with follow true becomes
                // checked.
                if (s != null) {
                    source.setChecked(s.isChecked());
                }else{
                    source.setChecked(source.getFollow());
                }
            }
            // The list is appended after all flags are resolved, so the cache stores the final
            // states.
            module.getNewsSourceCache().appendItems(taskMark, newsSourceList);
        }

    }
}
