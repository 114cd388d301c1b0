package com.dalneno.android.comment.handler;

import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.Identifiable;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.Collections;
import java.util.List;

/**
 * Puts what a load returned into the cache under the task's mark: a page of a list goes after the
 * pages loaded (a refresh, task type 1, replaces them), a single item replaces the mark's list.
 * Comments and replies are keyed for the mark first.
 */
public class CommentCacheHandler extends TaskResultHandler {

    private ListCache cache;

    public CommentCacheHandler(AMApplication app, TaskResultListener listener, ListCache cache) {
        super(app, listener);
        this.cache = cache;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleResult(TaskResult taskResult) {
        ATaskMark taskMark = taskResult.getTaskMark();
        Object result = taskResult.getResult();
        List<Identifiable> items = result instanceof List ? (List<Identifiable>) result
                : Collections.singletonList((Identifiable) result);
        for (Identifiable item : items) {
            if (item instanceof CommentItem) {
                ((CommentItem) item).generateCacheKey(taskMark);
            }
        }
        if (taskMark instanceof APageTaskMark && taskMark.getTaskType() != 1) {
            cache.appendItems(taskMark, items);
        } else {
            cache.refreshItems(taskMark, items);
        }
    }
}
