package com.dalneno.base.android.mob.task;

import com.dalneno.base.android.mob.RunAsyncTask;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.XposedHelpers;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one operation of a service, named by its method name, with the given arguments off the
 * main thread. Back on the main thread it hands the result to its result handler and then tells
 * its listeners. While it runs, its mark is taken: isRunning(mark) is true and a later request
 * under that mark joins this task (attachListener) instead of starting another.
 * <p>
 * The operation is the service's method of that name whose parameters the arguments fit. The
 * mark's status goes to 1 when the task starts, then to 0, or to 2 when the operation threw, when
 * no such operation exists, or when the handler failed.
 */
public class MobTask extends RunAsyncTask<Object, Void, Object> {

    private static final Map<ATaskMark, MobTask> RUNNING_TASKS = new HashMap<ATaskMark, MobTask>();

    private TaskResultHandler handler;

    private ATaskMark taskMark;

    private String operation;

    private IService service;

    private List<TaskResultListener> listeners = new ArrayList<TaskResultListener>();

    private ActionException exception;

    /**
     * @param listener a listener told along with the handler's own; may be null
     */
    public MobTask(TaskResultHandler handler, ATaskMark taskMark, String operation, TaskResultListener listener) {
        this.handler = handler;
        this.taskMark = taskMark;
        this.operation = operation;
        addListener(handler.getListener());
        addListener(listener);
    }

    public static boolean isRunning(ATaskMark taskMark) {
        synchronized (RUNNING_TASKS) {
            return RUNNING_TASKS.containsKey(taskMark);
        }
    }

    /**
     * Adds the listener to the task running under the mark and returns that task, or null when
     * none runs.
     */
    public static MobTask attachListener(TaskResultListener listener, ATaskMark taskMark) {
        MobTask task;
        synchronized (RUNNING_TASKS) {
            task = RUNNING_TASKS.get(taskMark);
        }
        if (task != null) {
            task.addListener(listener);
        }
        return task;
    }

    /**
     * A listener is told once, however often it is added; null is ignored.
     */
    private synchronized void addListener(TaskResultListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Starts the operation on the service; args are its arguments in order.
     */
    public void execute(IService service, Object... args) {
        this.service = service;
        synchronized (RUNNING_TASKS) {
            RUNNING_TASKS.put(taskMark, this);
        }
        taskMark.setTaskStatus(1);
        super.execute(args);
    }

    @Override
    protected Object doInBackground(Object... args) {
        try {
            return XposedHelpers.findMethodBestMatch(service.getClass(), operation, args).invoke(service, args);
        } catch (InvocationTargetException e) {
            exception = ActionException.of(e.getCause());
        } catch (Exception e) {
            exception = ActionException.of(e);
        }
        return null;
    }

    /**
     * The mark is freed before anyone is told, so a listener may start the task again.
     */
    @Override
    protected void onPostExecute(Object result) {
        synchronized (RUNNING_TASKS) {
            if (RUNNING_TASKS.get(taskMark) == this) {
                RUNNING_TASKS.remove(taskMark);
            }
        }
        Object resultData = null;
        if (exception == null) {
            try {
                resultData = handler.handleTaskResult(new TaskResult(taskMark, result));
            } catch (Exception e) {
                exception = ActionException.of(e);
            }
        }
        if (exception != null) {
            exception.printStackTrace();
        }
        taskMark.setTaskStatus(exception == null ? 0 : 2);
        List<TaskResultListener> told;
        synchronized (this) {
            told = new ArrayList<TaskResultListener>(listeners);
        }
        for (TaskResultListener listener : told) {
            try {
                listener.receiveResult(taskMark, exception, resultData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
