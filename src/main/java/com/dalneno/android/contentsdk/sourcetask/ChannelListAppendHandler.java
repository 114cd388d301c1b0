/*
 * Handles a finished channel-list task by appending the task's result list to the content module's
 * channel list cache under that task's mark. Anything the mark already holds is kept.
 */
package com.dalneno.android.contentsdk.sourcetask;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

public class ChannelListAppendHandler extends TaskResultHandler {

    private static final String TAG = "i";

    public ChannelListAppendHandler(AMApplication app, TaskResultListener taskResultListener) {
        super(app,taskResultListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        ATaskMark taskMark = result.getTaskMark();
        // The cast requires the "content_module" sub-module to be a ContentModule. Any other type
        // throws ClassCastException here.
        ContentModule module = (ContentModule) app.getSubModule("content_module");
        List channelLists = (List) result.getResult();
        // No clear comes first, so repeated results for one mark accumulate. ChannelListHandler,
        // by contrast, clears before it appends.
        module.getChannelListCache().appendItems(taskMark, channelLists);
    }
}
