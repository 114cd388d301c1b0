/*
 * Presenter typed to GroupItem whose dispatchLoad hands a FetchRecommendGroupTaskMark and the
 * listener to the app service wrapper; no ads are injected.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.auth.bean.GroupItem;
import com.dalneno.android.auth.task.mark.FetchRecommendGroupTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 推荐组加载器
 */
public class RecommendGroupLoader extends BrowserPagePresenter<GroupItem> {

    public RecommendGroupLoader(NewsApplication application, ListCache<GroupItem> adapter, ATaskMark taskMark) {
        super(application, adapter, taskMark);
    }

    @Override
    protected void dispatchLoad(TaskResultListener l, ATaskMark taskMark) {
        // Any other mark type makes this cast throw at load time.
        FetchRecommendGroupTaskMark rTaskMark = (FetchRecommendGroupTaskMark) taskMark;
        app.getServiceWrapper().fetchRecommendGroup(l, rTaskMark);
    }
}
