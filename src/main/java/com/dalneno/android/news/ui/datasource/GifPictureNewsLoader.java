/*
 * Fetches a GIF picture news list for the mark's channel, with an index fixed at construction and
 * no ad injection.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.contentsdk.task.FetchGifPictureNewsListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class GifPictureNewsLoader extends BrowserPagePresenter {

    /**
     * Sent unchanged with every fetch; this class never updates it.
     */
    private int index;

    public GifPictureNewsLoader(NewsApplication application,
                                ListCache adapters,
                                ATaskMark taskMark,
                                int index) {

        super(application, adapters, taskMark);
        this.index = index;
    }

    @Override
    protected void dispatchLoad(TaskResultListener l, ATaskMark taskMark) {
        // The mark must be a FetchGifPictureNewsListTaskMark; its channel id selects which list is
        // fetched.
        FetchGifPictureNewsListTaskMark p = (FetchGifPictureNewsListTaskMark) taskMark;
        app.getContentModule().getNewsServiceWrapper().fetchGifPictureNewsList(l, p, p.getChannelId(), index);
    }
}
