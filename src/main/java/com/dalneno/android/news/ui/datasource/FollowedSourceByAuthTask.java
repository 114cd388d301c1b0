/*
 * Loads pages of followed news sources into a NewsSource list cache, as a BrowserPagePresenter
 * whose only own step is dispatchLoad. That method receives the result listener and the task mark
 * and forwards both to the news service wrapper's fetchFollowedSourceByAuth.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.task.mark.FetchFollowedSourceByAuthTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class FollowedSourceByAuthTask extends BrowserPagePresenter<NewsSource> {

    public FollowedSourceByAuthTask(NewsApplication application, ListCache<NewsSource> listener, ATaskMark taskMark) {
        super(application, listener, taskMark);
    }

    @Override
    protected void dispatchLoad(TaskResultListener newsResultListener, ATaskMark taskMark) {
        // The mark must be a FetchFollowedSourceByAuthTaskMark, or the cast throws
        // ClassCastException before any request is made.
        FetchFollowedSourceByAuthTaskMark mark = (FetchFollowedSourceByAuthTaskMark)taskMark;
        app.getContentModule().getNewsServiceWrapper().fetchFollowedSourceByAuth(newsResultListener, mark);
    }
}
