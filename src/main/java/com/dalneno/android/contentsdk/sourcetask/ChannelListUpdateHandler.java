/*
 * Replaces the channel list cached under the task's mark with the returned list. It clears that
 * mark and then appends, so afterwards the mark holds only this result.
 */
package com.dalneno.android.contentsdk.sourcetask;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

public class ChannelListUpdateHandler extends TaskResultHandler {
    public ChannelListUpdateHandler(AMApplication app, TaskResultListener taskResultListener) {
        super(app,taskResultListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        ContentModule module = (ContentModule) app.getSubModule("content_module");
        List channelLists = (List) result.getResult();
        ATaskMark taskMark = result.getTaskMark();
        // The clear must come before appendItems. The other order would empty the mark right after
        // filling it.
        module.getChannelListCache().clear(taskMark);
        module.getChannelListCache().appendItems(taskMark, channelLists);
    }
}
