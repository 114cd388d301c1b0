/*
 * Loads articles from a set of sources, built on AdInjectLoader with the fixed value 111L passed
 * to its constructor. dispatchLoad runs the parent's dispatchLoad first, then asks the news
 * service wrapper for the articles of the mark's source ids.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.contentsdk.task.mark.GetSourceArticleListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class SourceArticleListTask extends AdInjectLoader {

    public SourceArticleListTask(NewsApplication application, ListCache listener, ATaskMark taskMark) {
        super(application, listener, taskMark, 111L);
    }

    @Override
    protected void dispatchLoad(TaskResultListener newsResultListener, ATaskMark taskMark) {
        // The parent's step runs on every load before the article request is sent.
        super.dispatchLoad(newsResultListener, taskMark);
        GetSourceArticleListTaskMark tempTaskMark = (GetSourceArticleListTaskMark)taskMark;
        app.getContentModule().getNewsServiceWrapper().getSourceArticleList(newsResultListener, tempTaskMark, tempTaskMark.getSourceIds());
    }
}
