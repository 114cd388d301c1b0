package com.dalneno.android.comment.task;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.comment.task.mark.GetCommentItemTaskMark;
import com.dalneno.android.comment.task.mark.GetCommentListTaskMark;
import com.dalneno.android.comment.task.mark.GetCommentReplyCountTaskMark;
import com.dalneno.android.comment.task.mark.GetNoticeListTaskMark;
import com.dalneno.android.comment.task.mark.GetPraiseNoticeListTaskMark;
import com.dalneno.android.comment.task.mark.GetReplyListTaskMark;
import com.dalneno.android.comment.task.mark.GetReplyNoticeListTaskMark;
import com.dalneno.android.comment.task.mark.PraiseObjectTaskMark;
import com.dalneno.android.comment.task.mark.SubmitCommentTaskMark;
import com.dalneno.android.comment.task.mark.SubmitReplyTaskMark;
import com.dalneno.base.android.mob.task.TaskMarkPool;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Hands out the comment module's task marks, one per task: per news item, comment or kind.
 */
public class CommentTaskMarkPool extends TaskMarkPool {

    /**
     * The full comment list of a news item.
     */
    public GetCommentListTaskMark getCommentListTaskMark(long objectId) {
        return pooled("GetCommentListTaskMark:" + objectId, new GetCommentListTaskMark(objectId));
    }

    /**
     * The short comment list shown under an article; a list of its own beside the full one.
     */
    public GetCommentListTaskMark getSecondaryCommentTaskMark(long objectId) {
        return pooled("SecondaryCommentTaskMark:" + objectId, new GetCommentListTaskMark(objectId));
    }

    public GetCommentItemTaskMark getCommentItemTaskMark(long commentId) {
        return pooled("GetCommentItemTaskMark:" + commentId, new GetCommentItemTaskMark());
    }

    public GetReplyListTaskMark getReplyListTaskMark(long commentId) {
        return pooled("GetReplyListTaskMark:" + commentId, new GetReplyListTaskMark(commentId));
    }

    public GetCommentReplyCountTaskMark getCommentCountTaskMark(long objectId) {
        return pooled("GetCommentReplyCountTaskMark:" + objectId, new GetCommentReplyCountTaskMark());
    }

    public PraiseObjectTaskMark getPraiseObjectTaskMark(long objectId) {
        return pooled("PraiseObjectTaskMark:" + objectId, new PraiseObjectTaskMark());
    }

    public SubmitCommentTaskMark getSubmitCommentTaskMark() {
        return pooled("SubmitCommentTaskMark", new SubmitCommentTaskMark());
    }

    public SubmitReplyTaskMark getSubmitReplyTaskMark() {
        return pooled("SubmitReplyTaskMark", new SubmitReplyTaskMark());
    }

    /**
     * The notice lists are the signed-in user's, whom the server knows by the session id; the
     * user (the app's AuthUser) only says so. Signing out starts the marks again.
     */
    public GetReplyNoticeListTaskMark getReplyNoticeListTaskMark(AuthUser user) {
        return pooled("GetReplyNoticeListTaskMark", new GetReplyNoticeListTaskMark());
    }

    public GetPraiseNoticeListTaskMark getPraiseNoticeListTaskMark(AuthUser user) {
        return pooled("GetPraiseNoticeListTaskMark", new GetPraiseNoticeListTaskMark());
    }

    public GetNoticeListTaskMark getNoticeListTaskMark() {
        return pooled("GetNoticeListTaskMark", new GetNoticeListTaskMark());
    }

    /**
     * The mark pooled under the key, or the new one, which is pooled then.
     */
    @SuppressWarnings("unchecked")
    private <T extends ATaskMark> T pooled(String key, T newMark) {
        T taskMark = (T) mTaskMarkMap.get(key);
        if (taskMark == null) {
            taskMark = newMark;
            mTaskMarkMap.put(key, taskMark);
        }
        return taskMark;
    }
}
