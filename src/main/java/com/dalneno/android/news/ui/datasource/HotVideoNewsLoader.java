/*
 * Ad-injecting loader for hot video news: AdInjectLoader records the refresh flag, then the fetch
 * is made with the FetchHotVideoNewsListTaskMark alone, so ad placement follows the shared
 * AdInjectLoader rules.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.contentsdk.task.mark.FetchHotVideoNewsListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class HotVideoNewsLoader extends AdInjectLoader {

    public HotVideoNewsLoader(NewsApplication application, ListCache adapter, ATaskMark taskMark, long advertSourceId) {
        super(application, adapter, taskMark, advertSourceId);
    }

    @Override
    protected void dispatchLoad(TaskResultListener l, ATaskMark taskMark) {
        // Must run before the fetch so isRefresh is set before the result arrives.
        super.dispatchLoad(l, taskMark);
        FetchHotVideoNewsListTaskMark hotVideoNewsTaskMark = (FetchHotVideoNewsListTaskMark) taskMark;
        app.getContentModule().getNewsServiceWrapper().fetchHotVideoNewsList(l, hotVideoNewsTaskMark);
    }
}
