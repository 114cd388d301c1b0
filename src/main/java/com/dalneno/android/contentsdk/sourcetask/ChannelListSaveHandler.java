/*
 * Writes a returned channel list into the content module's channel list cache under the task's
 * mark. The list is appended without clearing first, so it lands after any items already cached
 * for that mark.
 */
package com.dalneno.android.contentsdk.sourcetask;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

/**
 * 频道列表写入缓存的处理逻辑
 */

public class ChannelListSaveHandler extends TaskResultHandler {

    private static final String TAG = "m";

    public ChannelListSaveHandler(AMApplication app,
                                  TaskResultListener taskResultListener) {
        super(app,taskResultListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        ATaskMark taskMark = result.getTaskMark();
        ContentModule module = (ContentModule) app.getSubModule("content_module");
        // The task must return a List, since the raw cast throws ClassCastException for any other
        // type.
        List cacheList = (List) result.getResult();
        // Same append-only path as ChannelListAppendHandler: no clear, so an earlier result for
        // this mark stays in front.
        module.getChannelListCache().appendItems(taskMark, cacheList);
    }
}
