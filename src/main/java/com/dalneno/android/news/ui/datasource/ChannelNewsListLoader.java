/*
 * Ad-injecting loader for one channel's news list: AdInjectLoader records the refresh flag, then
 * the content module's news service wrapper fetches the channel named by the mark.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.contentsdk.task.mark.FetchChannelNewsListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class ChannelNewsListLoader extends AdInjectLoader {

    public ChannelNewsListLoader(NewsApplication application, ListCache adapter,
                                 ATaskMark taskMark, long advertSourceId) {
        super(application, adapter, taskMark, advertSourceId);
    }

    @Override
    protected void dispatchLoad(TaskResultListener l, ATaskMark taskMark) {
        // Super runs first so isRefresh is set before the fetch starts.
        super.dispatchLoad(l, taskMark);
        // The mark must be a FetchChannelNewsListTaskMark, or this cast throws at load time.
        FetchChannelNewsListTaskMark channelNewsListTaskMark = (FetchChannelNewsListTaskMark) taskMark;
        app.getContentModule().getNewsServiceWrapper().fetchChannelNewsList(
                l,
                channelNewsListTaskMark,
                channelNewsListTaskMark.getChannelId()
        );
    }
}
