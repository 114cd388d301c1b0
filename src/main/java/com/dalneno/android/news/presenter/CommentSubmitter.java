/*
 * Submits a comment or a reply for one target and keeps drafts in the comment module's raw cache.
 * A targetType of 0 means a comment on objectId; 1 means a reply, which is keyed by commentId or,
 * when targetReplyId is positive, by targetReplyId. With no logged-in user, submit opens login,
 * saves the draft and registers a LoginRetryHandler that resubmits the pending text on a login
 * success message. receiveResult shows a toast and broadcasts success or failure; on failure the
 * pending text is saved back as a draft.
 */
package com.dalneno.android.news.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.busybox.presenter.info.CommonInfoPresenter;
import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.task.mark.SubmitCommentTaskMark;
import com.dalneno.android.comment.task.mark.SubmitReplyTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.MessageListener;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 评论提交Presenter
 *
 */
public class CommentSubmitter extends CommonInfoPresenter implements TaskResultListener
{
    /**
     * 0 for a comment, 1 for a reply. Any other value loads no draft, saves none and posts
     * nothing, though submit still returns true when a user is logged in.
     */
    private int targetType;
    private long objectId, commentId, targetReplyId;
    private AMApplication application;
    private CommentModule commentModule;
    /**
     * Extra mark handed to both submit calls, alongside the pool's own submit mark.
     */
    private ATaskMark taskMark;

    /**
     * Non-null only while submit is waiting for a login; registered with the application so that
     * it receives login messages.
     */
    LoginRetryHandler loginRetryHandler;
    /**
     * Text from the latest submit, kept for the login retry and for saving as a draft if posting
     * fails; cleared by cancel and by a handled result.
     */
    private String pendingContent;

    public CommentSubmitter(
            AMApplication application,
            int targetType,
            long objectId,
            long commentId,
            long targetReplyId,
            ATaskMark taskMark)
    {
        this.targetType = targetType;
        this.objectId = objectId;
        this.commentId = commentId;
        this.targetReplyId = targetReplyId;
        this.application = application;
        this.taskMark = taskMark;
        // Looked up by its registered name; the cast throws if another module type is registered
        // under that name.
        this.commentModule = (CommentModule) this.application.getSubModule("comment_module");
    }

    public String loadDraft()
    {
        switch (targetType)
        {
            case 0:
                return commentModule.getRawCache().getCommentDraft(objectId);
            case 1:
                // A non-positive targetReplyId means a reply to the comment itself; a positive one
                // keys the draft by the reply being answered.
                if (targetReplyId <= 0)
                {
                    return commentModule.getRawCache().getReplyDraft(commentId);
                } else
                {
                    return commentModule.getRawCache().getReplyToReplyDraft(targetReplyId);
                }
        }

        return null;
    }

    public void saveDraft(String content)
    {
        switch (targetType)
        {
            case 0:
                commentModule.getRawCache().saveCommentDraft(objectId, content);
                break;
            case 1:
                if (targetReplyId <= 0)
                {
                    commentModule.getRawCache().saveReplyDraft(commentId, content);
                } else
                {
                    commentModule.getRawCache().saveReplyToReplyDraft(targetReplyId, content);
                }
                break;
        }
    }

    public boolean submit(String content)
    {
        AuthUser user =  ((AuthModule) application.getSubModule("auth_module")).getAuthCache().getAuthUser();
        // 用户为空，跳转到登录
        pendingContent = content;

        if(user == null)
        {
            NewsNavigator.openLogin();
            saveDraft(content);
            // Only one retry handler is registered, even if submit is called repeatedly while
            // logged out.
            if(loginRetryHandler == null)
            {
                loginRetryHandler = new LoginRetryHandler();
                application.registerSubHandler(loginRetryHandler);
            }
            // false means nothing was posted and the caller should wait for login.
            return false;
        }

        switch (targetType)
        {
            case 0:
                CommentItem commentItem = new CommentItem();
                commentItem.setContent(content);
                commentItem.setObjectId(objectId);

                commentModule.getServiceWraper().submitComment(this, commentModule.getTaskMarkPool().getSubmitCommentTaskMark(), taskMark, user, commentItem);
                break;
            case 1:
                ReplyItem replyItem = new ReplyItem();
                replyItem.setContent(content);
                replyItem.setObjectId(objectId);
                replyItem.setCommentId(commentId);
                replyItem.setTargetReplyId(targetReplyId);

                commentModule.getServiceWraper().submitReply(this, commentModule.getTaskMarkPool().getSubmitReplyTaskMark(), replyItem, taskMark, user);
                break;
        }

        // Once a post has gone out the retry handler is no longer needed; this also runs when the
        // handler itself called submit.
        if(loginRetryHandler != null)
        {
            application.unregisterSubHandler(loginRetryHandler);
            loginRetryHandler = null;
        }

        return true;
    }

    public void cancel()
    {
        pendingContent = null;
        if(loginRetryHandler != null)
        {
            application.unregisterSubHandler(loginRetryHandler);
            loginRetryHandler = null;
        }
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException exception, Object result)
    {
        // With no window token the result is ignored entirely: no toast, no broadcast, no draft
        // save, and pendingContent stays set.
        if(application.getMWindowToken() == null)
        {
            return;
        }
        if (mark instanceof SubmitCommentTaskMark)
        {
            if (mark.getTaskStatus() == 0)
            {
                ToastUtil.show(application.getMWindowToken(), application.getString( R.string.comment_success) , R.drawable.success_icon);
                application.handleMobEmptyMessage(R.id.msg_comment_comment_success);
            } else
            {
                // A non-empty message from the exception is preferred; the generic failure string
                // is used otherwise.
                if (!TextUtils.isEmpty(exception.getExMessage()))
                {
                    ToastUtil.show(application.getMWindowToken(), exception.getExMessage(), R.drawable.fail_icon);
                }else
                {
                    ToastUtil.show(application.getMWindowToken(), application.getString(R.string.comment_fail), R.drawable.fail_icon);
                }
                // Puts the failed text back as the draft so that loadDraft can restore it.
                saveDraft(pendingContent);
                application.handleMobEmptyMessage(R.id.msg_comment_comment_fail);
            }

            pendingContent = null;
        } else if (mark instanceof SubmitReplyTaskMark)
        {
            if (mark.getTaskStatus() == 0)
            {
                ToastUtil.show(application.getMWindowToken(), application.getString( R.string.comment_success) , R.drawable.success_icon);
                application.handleMobEmptyMessage(R.id.msg_comment_reply_success);
            } else
            {
                if (!TextUtils.isEmpty(exception.getExMessage()))
                {
                    ToastUtil.show(application.getMWindowToken(), exception.getExMessage(), R.drawable.fail_icon);
                }else
                {
                    ToastUtil.show(application.getMWindowToken(), application.getString(R.string.comment_fail), R.drawable.fail_icon);
                }
                saveDraft(pendingContent);
                application.handleMobEmptyMessage(R.id.msg_comment_reply_fail);
            }
            pendingContent = null;
        }
    }

    /**
     * Application-level listener that, on a login success message, resubmits pendingContent; that
     * submit posts with the now logged-in user and unregisters this handler.
     */
    public class LoginRetryHandler extends MessageListener
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg.what == R.id.auth_msg_login_success)
            {
                // Skipped when cancel has cleared the text or when the text is empty.
                if(!TextUtils.isEmpty(pendingContent))
                {
                    submit(pendingContent);
                }
            }
        }
    }
}
