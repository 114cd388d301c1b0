package com.dalneno.android.news.player.task;

import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.task.local.FetchYoutubeRealUrlTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.DefaultResultHandler;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.MobTask;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Starts the player's tasks on its local service. The listener gets the resolved URL as the
 * result, and the service has already put it into the player's raw cache.
 */
public class ServiceWrapper extends com.dalneno.base.android.mob.task.ServiceWrapper {

    /**
     * The module is not kept: the local service reaches the raw cache through its own.
     */
    public ServiceWrapper(AMApplication application, IService service, PlayerModule playerModule) {
        super(application, service);
    }

    public MobTask fetchYoutubeRealUrl(TaskResultListener listener, FetchYoutubeRealUrlTaskMark taskMark, String videoId) {
        return runTask(listener, taskMark, "fetchYoutubeRealUrl", videoId);
    }

    public MobTask fetchQuickVideoRealUrl(TaskResultListener listener, FetchQuickVideoRealUrlTaskMark taskMark,
                                          String videoId, String extData, String sign) {
        return runTask(listener, taskMark, "fetchQuickVideoRealUrl", videoId, extData, sign);
    }

    /**
     * Joins the task running under the mark, or runs the operation with these arguments.
     */
    private MobTask runTask(TaskResultListener listener, ATaskMark taskMark, String operation, Object... args) {
        if (MobTask.isRunning(taskMark)) {
            return attachToRunningTask(listener, taskMark);
        }
        MobTask task = createTask(new DefaultResultHandler(application, listener), taskMark, operation, null);
        task.execute(service, args);
        return task;
    }
}
