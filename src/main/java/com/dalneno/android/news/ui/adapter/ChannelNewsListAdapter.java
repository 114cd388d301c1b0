package com.dalneno.android.news.ui.adapter;

import android.content.Context;

import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * News list of a channel opened from a push or an activity (channel columns 100 to 102).
 */
public class ChannelNewsListAdapter extends BaseNewsAdapter {

    public ChannelNewsListAdapter(Context context, DataSource dataSource, ATaskMark taskMark) {
        super(context, dataSource, taskMark);
    }

    @Override
    public int getListType() {
        // List type 100 records the action GA of the opened item.
        return 100;
    }
}
