/*
 * Presenter typed to SourceCategory whose loads go straight to the content module's news service
 * wrapper.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**获取资讯网络商频道数据加载类
 */
public class SourceCategoryLoader extends BrowserPagePresenter<SourceCategory> {

    public SourceCategoryLoader(NewsApplication application, ListCache<SourceCategory> adapter, ATaskMark taskMark) {
        super(application, adapter, taskMark);
    }

    @Override
    protected void dispatchLoad(TaskResultListener l, ATaskMark taskMark) {
        // Unlike most loaders here, the mark is passed without a cast, so any ATaskMark type is
        // accepted at this point.
        app.getContentModule().getNewsServiceWrapper().fetchSourceCategoryList(l, taskMark);
    }
}
