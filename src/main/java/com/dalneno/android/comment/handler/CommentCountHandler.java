/*
 * Stores a comment count in the raw cache for the one news item fixed at construction, so each
 * news item's count load needs its own handler.
 */
package com.dalneno.android.comment.handler;

import com.dalneno.android.comment.cache.CommentRawCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * Keeps the comment count that the server gave for the news item.
 */
public class CommentCountHandler extends TaskResultHandler {

    private CommentRawCache rawCache;

    private long objectId;

    public CommentCountHandler(AMApplication app, TaskResultListener listener, CommentRawCache rawCache, long objectId) {
        super(app, listener);
        this.rawCache = rawCache;
        this.objectId = objectId;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        // Overwrites any count held for the item rather than adding to it; the task result must be
        // an Integer or the cast throws.
        rawCache.setCommentCount(objectId, (Integer) taskResult.getResult());
    }
}
