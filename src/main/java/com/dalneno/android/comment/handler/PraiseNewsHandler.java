package com.dalneno.android.comment.handler;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.DefaultResultHandler;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * For a praise of a news item or comment (praiseNews): the server only acknowledges it, and the
 * view that praised has counted the praise up itself.
 */
public class PraiseNewsHandler extends DefaultResultHandler {

    public PraiseNewsHandler(AMApplication app, TaskResultListener listener) {
        super(app, listener);
    }
}
