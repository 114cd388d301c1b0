/*
 * Replaces the channel list cached under a task's mark with the list the task returned. It does
 * this by clearing that mark's entries and then appending the new ones.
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
 * 频道列表获取成功后的处理逻辑
 */

public class ChannelListHandler extends TaskResultHandler {

    public ChannelListHandler(AMApplication app, TaskResultListener taskResultListener) {
        super(app,taskResultListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        ContentModule module = (ContentModule) app.getSubModule("content_module");
        List lists = (List) result.getResult();
        ATaskMark taskMark = result.getTaskMark();
        // Clearing first makes this result replace earlier data instead of extending it. Swapping
        // the two calls would wipe the list just written.
        module.getChannelListCache().clear(taskMark);
        module.getChannelListCache().appendItems(taskMark, lists);
    }
}
