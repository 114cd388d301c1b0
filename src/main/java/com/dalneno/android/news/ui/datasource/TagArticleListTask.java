/*
 * Loads the articles under one tag into a BaseNewsItem list cache. The tag id is read from the
 * FetchTagArticleListTaskMark at each load, while extraParams is fixed at construction and sent
 * with every request.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.task.mark.FetchTagArticleListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.Map;

public class TagArticleListTask extends BrowserPagePresenter<BaseNewsItem> {

    /**
     * The map reference is kept as given, so each later load passes that same map object to the
     * service wrapper.
     */
    private Map<String, String> extraParams;

    public TagArticleListTask(NewsApplication application, ListCache<BaseNewsItem> listener, ATaskMark taskMark, Map<String, String> extraParams) {
        super(application, listener, taskMark);
        this.extraParams = extraParams;
    }

    @Override
    protected void dispatchLoad(TaskResultListener newsResultListener, ATaskMark taskMark) {
        // The cast throws ClassCastException if the mark is of any other type, so callers must
        // build this task with a FetchTagArticleListTaskMark.
        FetchTagArticleListTaskMark tempTaskMark = (FetchTagArticleListTaskMark)taskMark;
        app.getContentModule().getNewsServiceWrapper().fetchTagArticleList(newsResultListener, tempTaskMark, tempTaskMark.getTagId(), extraParams);
    }
}
