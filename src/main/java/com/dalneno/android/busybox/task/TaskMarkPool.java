package com.dalneno.android.busybox.task;

import com.dalneno.android.busybox.task.mark.FeedbackTaskMark;
import com.dalneno.android.busybox.task.mark.InitGoogleAdInfoTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.task.mark.ClientUpdateDownloadTaskMark;

/**
 * Hands out the marks of BusyBox's tasks, one of each, keyed by the mark's simple class name.
 */
public class TaskMarkPool extends com.dalneno.base.android.mob.task.TaskMarkPool {

    public FeedbackTaskMark getFeedbackTaskMark() {
        return (FeedbackTaskMark) pooled(new FeedbackTaskMark());
    }

    public ClientUpdateDownloadTaskMark getClientUpdateDownloadTaskMark() {
        return (ClientUpdateDownloadTaskMark) pooled(new ClientUpdateDownloadTaskMark());
    }

    public InitGoogleAdInfoTaskMark getInitGoogleAdInfoTaskMark() {
        return (InitGoogleAdInfoTaskMark) pooled(new InitGoogleAdInfoTaskMark());
    }

    /**
     * The pooled mark of fresh's class; fresh becomes it when there is none yet.
     */
    private synchronized ATaskMark pooled(ATaskMark fresh) {
        String key = fresh.getClass().getSimpleName();
        ATaskMark mark = mTaskMarkMap.get(key);
        if (mark == null) {
            mark = fresh;
            mTaskMarkMap.put(key, mark);
        }
        return mark;
    }
}
