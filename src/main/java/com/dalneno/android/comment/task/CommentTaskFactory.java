package com.dalneno.android.comment.task;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.handler.CommentCacheHandler;
import com.dalneno.android.comment.handler.CommentCountHandler;
import com.dalneno.android.comment.handler.NoticeCountHandler;
import com.dalneno.android.comment.handler.SubmitCommentHandler;
import com.dalneno.android.comment.task.mark.GetCommentItemTaskMark;
import com.dalneno.android.comment.task.mark.GetCommentListTaskMark;
import com.dalneno.android.comment.task.mark.GetPraiseNoticeListTaskMark;
import com.dalneno.android.comment.task.mark.GetReplyListTaskMark;
import com.dalneno.android.comment.task.mark.GetReplyNoticeListTaskMark;
import com.dalneno.android.comment.task.mark.SubmitCommentTaskMark;
import com.dalneno.android.comment.task.mark.SubmitReplyTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.MobTask;
import com.dalneno.base.android.mob.task.ServiceWrapper;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Starts the comment module's tasks on its service (CommentHttpService), each joining the one
 * already running under its mark. What comes back goes into the module's caches. The user
 * arguments are the signed-in user (the app's AuthUser), whom the server knows by the session id
 * that every request carries.
 */
public class CommentTaskFactory extends ServiceWrapper {

    private CommentModule module;

    public CommentTaskFactory(AMApplication application, IService service, CommentModule module) {
        super(application, service);
        this.module = module;
    }

    /**
     * The next page of a news item's comments (a refresh with task type 1).
     */
    public MobTask requestCommentList(TaskResultListener listener, GetCommentListTaskMark mark) {
        return run(listener, mark, new CommentCacheHandler(application, listener, module.getCommentCache()),
                "requestCommentList", mark);
    }

    /**
     * One comment, put into the comment cache under the mark (CommentKeyUtil gives its key).
     */
    public MobTask requestCommentItem(TaskResultListener listener, GetCommentItemTaskMark mark, long objectId, long commentId) {
        return run(listener, mark, new CommentCacheHandler(application, listener, module.getCommentCache()),
                "requestCommentItem", objectId, commentId);
    }

    public MobTask requestCommentCount(TaskResultListener listener, ATaskMark mark, long objectId) {
        return run(listener, mark, new CommentCountHandler(application, listener, module.getRawCache(), objectId),
                "requestCommentCount", objectId);
    }

    /**
     * Sends the comment (content, objectId); once the server took it, it stands first in the
     * list of listMark.
     */
    public MobTask submitComment(TaskResultListener listener, SubmitCommentTaskMark mark, ATaskMark listMark,
                                 AuthUser user, CommentItem commentItem) {
        return run(listener, mark, new SubmitCommentHandler(application, listener, module.getCommentCache(),
                module.getRawCache(), listMark), "submitComment", commentItem);
    }

    /**
     * The next page of a comment's replies (a refresh with task type 1).
     */
    public MobTask requestReplyList(TaskResultListener listener, GetReplyListTaskMark mark) {
        return run(listener, mark, new CommentCacheHandler(application, listener, module.getCommentCache()),
                "requestReplyList", mark);
    }

    /**
     * Sends the reply (content, objectId, commentId, targetReplyId); once the server took it, it
     * stands last in the list of listMark.
     */
    public MobTask submitReply(TaskResultListener listener, SubmitReplyTaskMark mark, ReplyItem replyItem,
                               ATaskMark listMark, AuthUser user) {
        return run(listener, mark, new SubmitCommentHandler(application, listener, module.getCommentCache(),
                module.getRawCache(), listMark), "submitReply", replyItem);
    }

    public MobTask getReplyNoticeList(TaskResultListener listener, GetReplyNoticeListTaskMark mark, AuthUser user) {
        return run(listener, mark, new CommentCacheHandler(application, listener, module.getReplyNoticeCache()),
                "getReplyNoticeList", mark);
    }

    public MobTask fetchPraiseNoticeList(TaskResultListener listener, GetPraiseNoticeListTaskMark mark, AuthUser user) {
        return run(listener, mark, new CommentCacheHandler(application, listener, module.getPraiseNoticeCache()),
                "fetchPraiseNoticeList", mark);
    }

    /**
     * Syncs the user's unread notice counts into the raw cache.
     */
    public MobTask fetchNoticeList(TaskResultListener listener, ATaskMark mark, AuthUser user) {
        return run(listener, mark, new NoticeCountHandler(application, listener, module.getRawCache()),
                "fetchNoticeList");
    }

    /**
     * Joins the task running under the mark, or runs the operation with the arguments; a call
     * that joins drops its own handler and arguments.
     */
    private MobTask run(TaskResultListener listener, ATaskMark mark, TaskResultHandler handler, String operation,
                        Object... args) {
        if (MobTask.isRunning(mark)) {
            return attachToRunningTask(listener, mark);
        }
        MobTask task = createTask(handler, mark, operation, null);
        task.execute(service, args);
        return task;
    }
}
