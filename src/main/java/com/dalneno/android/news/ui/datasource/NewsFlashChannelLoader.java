/*
 * Fetches a news flash channel list by the mark's channel id and unique id, plus an index set at
 * construction, through the app service wrapper; no ads are injected.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.task.mark.FetchNewsFlashChannelListByIdTaskMark;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class NewsFlashChannelLoader extends BrowserPagePresenter {

    /**
     * Passed unchanged on every fetch.
     */
    private int index;

    public NewsFlashChannelLoader(NewsApplication application,
                                  ListCache adapters,
                                  ATaskMark taskMark,
                                  int index) {

        super(application, adapters, taskMark);
        this.index = index;
    }

    @Override
    protected void dispatchLoad(TaskResultListener l, ATaskMark taskMark) {
        // The mark must be a FetchNewsFlashChannelListByIdTaskMark, whose ids come from
        // OtherNewsTaskMark.
        FetchNewsFlashChannelListByIdTaskMark p = (FetchNewsFlashChannelListByIdTaskMark) taskMark;
        app.getServiceWrapper().fetchNewsFlashChannelListById(l, p, p.getChannelId(), p.getUniqueId(), index);
    }
}
