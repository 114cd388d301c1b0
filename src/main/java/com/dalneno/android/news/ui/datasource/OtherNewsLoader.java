/*
 * Ad-injecting loader for other news lists: after AdInjectLoader records the refresh flag, it
 * fetches by the mark's channel id and unique id plus the index given at construction.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.contentsdk.task.mark.OtherNewsTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * @description: other news loader
 */
public class OtherNewsLoader extends AdInjectLoader {
    /**
     * Fixed at construction and sent with every fetch.
     */
    private int index;

    public OtherNewsLoader(NewsApplication application, ListCache adapter,
                           ATaskMark taskMark, long advertSourceId, int index) {
        super(application, adapter, taskMark, advertSourceId);
        this.index = index;
    }

    @Override
    protected void dispatchLoad(TaskResultListener l, ATaskMark taskMark) {
        super.dispatchLoad(l, taskMark);
        // The mark must be an OtherNewsTaskMark; FetchNewsFlashChannelListByIdTaskMark also passes
        // this cast, since it extends that type.
        OtherNewsTaskMark p = (OtherNewsTaskMark) taskMark;
        app.getContentModule().getNewsServiceWrapper().fetchOtherNewsList(l, p, p.getChannelId(), p.getUniqueId(), index);
    }
}
