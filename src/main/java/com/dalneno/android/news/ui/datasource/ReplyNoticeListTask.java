/*
 * Loads reply notices for the current user through the comment module's service wrapper.
 * dispatchLoad casts the task mark to GetReplyNoticeListTaskMark and passes it on with the
 * listener and app.getCurrentUser(). That user is read again at every load rather than stored.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.comment.task.mark.GetReplyNoticeListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * @describe：我的评论回复信息列表Task
 */

public class ReplyNoticeListTask extends BrowserPagePresenter {

    public ReplyNoticeListTask(NewsApplication application, ListCache listener, ATaskMark taskMark) {
        super(application, listener, taskMark);
    }

    @Override
    protected void dispatchLoad(TaskResultListener newsResultListener, ATaskMark taskMark) {
        GetReplyNoticeListTaskMark tempMark = (GetReplyNoticeListTaskMark)taskMark;
        app.getCommentModule().getServiceWraper().getReplyNoticeList(newsResultListener, tempMark, app.getCurrentUser());
    }
}
