/*
 * Hot-video variant of VideoNewsFragment. Both task-mark factories return the pool's hot-video
 * task mark, and it builds a HotVideoNewsLoader as its browser presenter.
 */
package com.dalneno.android.news.ui.fragment;

import com.dalneno.android.browser.contract.BrowserPresenter;
import com.dalneno.android.news.ui.datasource.HotVideoNewsLoader;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class HotVideoNewsFragment extends VideoNewsFragment {

    @Override
    protected BrowserPresenter createAdBrowserAdapter(ATaskMark taskMark, ListCache videoManager) {
        return createVideoAdapter(taskMark, videoManager);
    }

    @Override
    protected ATaskMark createTaskMark() {
        return createPageTaskMark();
    }

    @Override
    protected APageTaskMark createPageTaskMark() {
        return application.getContentModule().getNewsTaskMarkPool().fetchHotVideoTaskMark();
    }

    protected HotVideoNewsLoader createVideoAdapter(ATaskMark taskMark, ListCache videoManager) {
        // When no channel is set, the loader is given 0 ad places, so a null channel does not
        // throw here.
        return new HotVideoNewsLoader(application, videoManager, taskMark, channel != null ? channel.getAdPlaces() : 0);
    }
}
