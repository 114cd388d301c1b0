package com.dalneno.android.news.ui.fragment;

import android.os.Message;

import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Base of the paged video lists of the video tab: the list's mark is a page mark, and a second
 * tap on the video tab (msg_news_refresh_and_go_top_video) refreshes the list in front.
 */
public abstract class VideoNewsFragment extends NewsFragment {

    /**
     * The mark of the list's pages.
     */
    protected abstract APageTaskMark createPageTaskMark();

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null && msg.what == R.id.msg_news_refresh_and_go_top_video && isVisibleToUser() && browser != null) {
            onTabRefresh();
        }
    }
}
