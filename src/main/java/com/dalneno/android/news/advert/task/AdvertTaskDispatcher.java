/*
 * Turns advert requests into MobTasks run against the advert service. Each public method follows
 * the same pattern. If a task with the given mark is already running, the listener is attached to
 * it. Otherwise a task is created with a result handler, the mark and the name of the service
 * method of the same name, then executed with the service and the call's argument. Exceptions are
 * printed, and the method returns null when task creation failed, so callers must allow for a null
 * task.
 */
package com.dalneno.android.news.advert.task;

import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.task.mark.DestroyAdvertTaskMark;
import com.dalneno.android.news.advert.task.mark.FetchAdSourceTaskMark;
import com.dalneno.android.news.advert.task.mark.SubmitReferrerTaskMark;
import com.dalneno.android.news.advert.tasks.FetchAdDataTask;
import com.dalneno.android.news.advert.tasks.FetchAdSourceTask;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.handler.DefaultResultHandler;
import com.dalneno.base.android.mob.task.MobTask;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.task.ServiceWrapper;

public class AdvertTaskDispatcher extends ServiceWrapper {

    /**
     * Given to FetchAdSourceTask and FetchAdDataTask; the destroy and submit tasks use a
     * DefaultResultHandler without it.
     */
    private AdModule adModule;

    public AdvertTaskDispatcher(AdModule module, AMApplication app, IService service) {
        super(app, service);
        adModule = module;
    }

    /**
     * 获取广告源列表
     *
     * @param listener
     * @param taskMark
     * @return
     */
    public MobTask fetchAdSourceList(TaskResultListener listener, FetchAdSourceTaskMark taskMark) {
        MobTask task = null;
        try {
            // The mark identifies the request, so a repeated call made while the first is running
            // shares that task instead of sending a second request.
            if (MobTask.isRunning(taskMark)) {
                task = attachToRunningTask(listener, taskMark);
            } else {
                task = createTask(new FetchAdSourceTask(adModule, application, listener),
                        taskMark, "fetchAdSourceList", null);
                task.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * The caller supplies the mark, for example the per-code mark from TaskMarkPool. Repeat
     * requests for one place code then share a task, while different codes get separate tasks.
     */
    public MobTask fetchAdDataList(TaskResultListener listener, ATaskMark taskMark, long code) {
        MobTask task = null;
        try {
            if (MobTask.isRunning(taskMark)) {
                task = attachToRunningTask(listener, taskMark);
            } else {
                task = createTask(new FetchAdDataTask(adModule, application, listener),
                        taskMark, "fetchAdDataList", null);
                // The code is the task's single argument, matching the long parameter of the
                // service's fetchAdDataList.
                task.execute(service, code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    public MobTask destroyAdvert(TaskResultListener listener, DestroyAdvertTaskMark taskMark, long code) {
        MobTask task = null;
        try {
            // When a destroy with this mark is already running, the listener joins it and this
            // call's code is never used.
            if (MobTask.isRunning(taskMark)) {
                task = attachToRunningTask(listener, taskMark);
            } else {
                // A DefaultResultHandler task whose only argument is the code.
                task = createTask(new DefaultResultHandler(application, listener),
                        taskMark, "destroyAdvert", null);
                task.execute(service, code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * 上报Referrer
     *
     * @param listener
     * @param taskMark
     * @param referrer
     * @return
     */
    public MobTask submitReferrer(TaskResultListener listener, SubmitReferrerTaskMark taskMark, String referrer) {
        MobTask task = null;
        try {
            if (MobTask.isRunning(taskMark)) {
                task = attachToRunningTask(listener, taskMark);
            } else {
                task = createTask(new DefaultResultHandler(application, listener),
                        taskMark, "submitReferrer", null);
                // The referrer string is the only argument. InstallReceiver calls this with the
                // pool's single submit mark.
                task.execute(service, referrer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }
}
