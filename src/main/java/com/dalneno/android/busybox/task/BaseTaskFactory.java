package com.dalneno.android.busybox.task;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.MobTask;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Base of an app's task factory: BusyBox's tasks, plus those every app runs on its own service.
 */
public abstract class BaseTaskFactory extends ServiceWrapper {

    public BaseTaskFactory(AMApplication application, IService service) {
        super(application, service);
    }

    /**
     * Puts the app's launcher shortcut on the home screen, with the given title and icon ids.
     */
    public abstract MobTask createShortCut(TaskResultListener listener, ATaskMark mark, int id, int type);
}
