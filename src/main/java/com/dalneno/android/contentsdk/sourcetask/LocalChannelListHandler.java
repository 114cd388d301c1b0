/*
 * Loads the result of a local channel query into two fixed marks taken from the module's task mark
 * pool. One mark holds the user channel list and the other holds the remaining channels. Both are
 * cleared and refilled from one HashMap result; the result's own task mark is not consulted.
 */
package com.dalneno.android.contentsdk.sourcetask;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.task.mark.RequestLocalOtherChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalUserChannelListTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

import java.util.HashMap;
import java.util.List;

/**
 * 获取本地的feedflow流的分类
 */

public class LocalChannelListHandler extends TaskResultHandler {

    public LocalChannelListHandler(AMApplication app,
                                   TaskResultListener taskResultListener) {
        super(app, taskResultListener);
    }


    @Override
    public void handleResult(TaskResult result) {
        ContentModule module = (ContentModule) app.getSubModule("content_module");
        // The marks come from the module's pool rather than from the result, so this handler
        // always writes to these same two cache slots.
        RequestLocalUserChannelListTaskMark userMark = module.getNewsTaskMarkPool().getLocalUserChannelListTaskMark();
        RequestLocalOtherChannelListTaskMark otherMark = module.getNewsTaskMarkPool().getLocalOtherChannelListTaskMark();

        // The result must be a HashMap keyed by "userList" and "otherList". A missing key yields
        // null, and that null is then passed to appendItems.
        HashMap resultMap = (HashMap) result.getResult();

        List userList = (List) resultMap.get("userList");
        List otherList = (List) resultMap.get("otherList");

        // Both marks are cleared before either is filled, so each ends up holding only the list
        // from this result.
        module.getChannelListCache().clear(userMark);
        module.getChannelListCache().clear(otherMark);

        module.getChannelListCache().appendItems(userMark, userList);
        module.getChannelListCache().appendItems(otherMark, otherList);
    }
}
