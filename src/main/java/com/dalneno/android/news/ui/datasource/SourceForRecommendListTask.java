/*
 * Loads the list of recommended news sources into a NewsSource list cache. dispatchLoad casts the
 * task mark to GetSourceForRecommendListTaskMark and hands it to the news service wrapper, passing
 * this presenter itself as the result callback.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.task.mark.GetSourceForRecommendListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class SourceForRecommendListTask extends BrowserPagePresenter<NewsSource> {

    public SourceForRecommendListTask(NewsApplication application, ListCache<NewsSource> listener, ATaskMark taskMark) {
        super(application, listener, taskMark);
    }

    @Override
    protected void dispatchLoad(TaskResultListener newsResultListener, ATaskMark taskMark) {
        // Any other mark type makes this cast throw ClassCastException before the request is sent.
        GetSourceForRecommendListTaskMark tempTaskMark = (GetSourceForRecommendListTaskMark) taskMark;
        app.getContentModule().getNewsServiceWrapper().getSourceForRecommendList(this, tempTaskMark);
    }
}
