package com.dalneno.base.android.mob.task;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Base of a module's task starters: one method per operation of the module's service, each
 * joining the task already running under its mark, or creating and executing a new one.
 */
public abstract class ServiceWrapper {

    protected AMApplication application;

    protected IService service;

    public ServiceWrapper(AMApplication application, IService service) {
        this.application = application;
        this.service = service;
    }

    /**
     * @param listener a listener told along with the handler's own; may be null
     */
    protected MobTask createTask(TaskResultHandler handler, ATaskMark taskMark, String operation, TaskResultListener listener) {
        return new MobTask(handler, taskMark, operation, listener);
    }

    protected MobTask attachToRunningTask(TaskResultListener listener, ATaskMark taskMark) {
        return MobTask.attachListener(listener, taskMark);
    }
}
