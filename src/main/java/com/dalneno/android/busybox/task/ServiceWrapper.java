package com.dalneno.android.busybox.task;

import com.dalneno.android.busybox.cache.RawCacheTask;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.DefaultResultHandler;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.MobTask;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Starts the tasks of BusyBox's service (BusyBoxLocalService): feedback, the update check and the
 * advertising id. A request under a mark whose task is running joins that task and its arguments
 * are dropped. Failures to start are only printed; the method then returns null.
 */
public class ServiceWrapper extends com.dalneno.base.android.mob.task.ServiceWrapper {

    public ServiceWrapper(AMApplication application, IService service) {
        super(application, service);
    }

    /**
     * Sends the feedback text and contact; the listener gets true once the server took it.
     */
    public MobTask feedback(TaskResultListener listener, ATaskMark mark, String content, String contact) {
        return runTask(new DefaultResultHandler(application, listener), mark, "feedback", content, contact);
    }

    /**
     * Asks for a newer version; the listener gets the ClientUpdateBean, or the failure
     * ClientUpdateParser.NO_UPDATE when there is none.
     */
    public MobTask checkClientUpdateDownload(TaskResultListener listener, ATaskMark mark) {
        return runTask(new DefaultResultHandler(application, listener), mark, "checkClientUpdateDownload");
    }

    /**
     * The update check at start: a newer version is also kept in the BusyBox raw cache, where the
     * startup update dialog reads it.
     */
    public MobTask downloadClientUpdate(TaskResultListener listener, ATaskMark mark) {
        return runTask(new RawCacheTask(application, listener), mark, "checkClientUpdateDownload");
    }

    public MobTask initGoogleAdInfo(TaskResultListener listener, ATaskMark mark) {
        return runTask(new DefaultResultHandler(application, listener), mark, "initGoogleAdInfo");
    }

    private MobTask runTask(TaskResultHandler handler, ATaskMark mark, String operation, Object... args) {
        MobTask task = null;
        try {
            if (MobTask.isRunning(mark)) {
                task = attachToRunningTask(handler.getListener(), mark);
            } else {
                task = createTask(handler, mark, operation, null);
                task.execute(service, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }
}
