/*
 * Takes a non-empty source list and marks as checked each cached source whose id appears in it,
 * then appends the list under the task mark. It clears no flags, and the incoming objects keep the
 * checked state they arrived with.
 */
package com.dalneno.android.contentsdk.sourcetask;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

/**
 * 获取渠道列表
 */

public class NewsSourceSyncHandler extends TaskResultHandler {


    public NewsSourceSyncHandler(AMApplication app,
                                 TaskResultListener taskResultListener) {
        super(app, taskResultListener);
    }


    @Override
    public void handleResult(TaskResult result) {
        List<NewsSource> newsSourceList = (List<NewsSource>) result.getResult();
        // An empty list skips both the flag updates and the append. A null result throws here,
        // because isEmpty is called directly.
        if (!newsSourceList.isEmpty()) {
            ContentModule module = (ContentModule) app.getSubModule("content_module");
            ATaskMark taskMark = result.getTaskMark();
            for (NewsSource source : newsSourceList) {
                NewsSource s = module.getNewsSourceCache().getItem(source.getId());
                if (s != null) {
                    // Only the cached instance changes. A source missing from the cache is
                    // appended with its own flag untouched.
                    s.setChecked(true);
                }

            }
            module.getNewsSourceCache().appendItems(taskMark, newsSourceList);
        }

    }
}
