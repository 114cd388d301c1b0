package com.dalneno.base.android.mob.task;

import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Told on the main thread when a task ends. The mark's status says how (0 done, 2 failed); on a
 * failure the exception says why, otherwise it is null.
 */
public interface TaskResultListener {

    void receiveResult(ATaskMark taskMark, ActionException exception, Object result);
}
