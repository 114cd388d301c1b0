package com.dalneno.android.news.ui.adapter;

import android.content.Context;

import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * News list of a home channel: every card type of the feed.
 */
public class HomeNewsListAdapter extends BaseNewsAdapter {

    public HomeNewsListAdapter(Context context, DataSource dataSource, ATaskMark taskMark) {
        super(context, dataSource, taskMark);
    }

    @Override
    public int getListType() {
        // List type 1 is the home feed; its last-read tip records a GA event.
        return 1;
    }
}
