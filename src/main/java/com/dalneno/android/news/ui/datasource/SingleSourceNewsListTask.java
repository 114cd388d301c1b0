/*
 * Loads the news list of one source. dispatchLoad casts the task mark to
 * GetSingleSourceNewsListTaskMark and forwards the listener, the mark and the mark's source id to
 * the news service wrapper, so the source id comes from the mark rather than from a field.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.contentsdk.task.mark.GetSingleSourceNewsListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class SingleSourceNewsListTask extends BrowserPagePresenter {
    public SingleSourceNewsListTask(NewsApplication application, ListCache listener, ATaskMark taskMark) {
        super(application, listener, taskMark);
    }

    @Override
    protected void dispatchLoad(TaskResultListener newsResultListener, ATaskMark taskMark) {
        GetSingleSourceNewsListTaskMark listTaskMark = (GetSingleSourceNewsListTaskMark)taskMark;
        app.getContentModule().getNewsServiceWrapper().getSingleSourceNewsList(newsResultListener, listTaskMark, listTaskMark.getSourceId());
    }
}
