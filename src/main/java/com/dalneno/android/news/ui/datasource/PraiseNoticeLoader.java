/*
 * Fetches the praise notice list through the comment module's service wrapper for the current
 * user, without ad injection.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.comment.task.mark.GetPraiseNoticeListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class PraiseNoticeLoader extends BrowserPagePresenter {
    public PraiseNoticeLoader(NewsApplication application, ListCache adapter, ATaskMark taskMark) {
        super(application, adapter, taskMark);
    }

    @Override
    protected void dispatchLoad(TaskResultListener l, ATaskMark taskMark) {
        // The mark must be a GetPraiseNoticeListTaskMark; the user is read from the app on each
        // load, not stored here.
        GetPraiseNoticeListTaskMark praiseTaskMark = (GetPraiseNoticeListTaskMark) taskMark;
        app.getCommentModule().getServiceWraper().fetchPraiseNoticeList(l, praiseTaskMark, app
                .getCurrentUser());
    }
}
