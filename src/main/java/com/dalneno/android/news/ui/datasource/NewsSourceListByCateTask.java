/*
 * Loads the news sources of one category into a NewsSource list cache. The category id is fixed at
 * construction and sent with every load, so each instance serves a single category. dispatchLoad
 * casts the mark to NewsSourceListByCateTaskMark and asks the news service wrapper for that
 * category's list.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.task.mark.NewsSourceListByCateTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class NewsSourceListByCateTask extends BrowserPagePresenter<NewsSource> {

    private long categoryId;

    public NewsSourceListByCateTask(NewsApplication application, ListCache<NewsSource> listener, long categoryId, ATaskMark taskMark) {
        super(application, listener, taskMark);
        this.categoryId = categoryId;
    }

    @Override
    protected void dispatchLoad(TaskResultListener newsResultListener, ATaskMark taskMark) {
        NewsSourceListByCateTaskMark mark = (NewsSourceListByCateTaskMark)taskMark;
        // This presenter itself, not the listener argument, is passed as the callback for the
        // result.
        app.getContentModule().getNewsServiceWrapper().getNewsSourceListByCate(this, categoryId, mark);
    }
}
