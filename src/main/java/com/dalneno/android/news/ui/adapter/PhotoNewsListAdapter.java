package com.dalneno.android.news.ui.adapter;

import android.content.Context;

import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * GIF and picture list of a home channel, shown as a staggered grid.
 */
public class PhotoNewsListAdapter extends BaseNewsAdapter {

    public PhotoNewsListAdapter(Context context, DataSource dataSource, ATaskMark taskMark) {
        super(context, dataSource, taskMark);
    }

    @Override
    public int getListType() {
        // List type 2 records GA 500007 when an item opens.
        return 2;
    }
}
