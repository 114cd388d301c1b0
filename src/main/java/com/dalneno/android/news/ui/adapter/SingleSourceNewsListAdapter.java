package com.dalneno.android.news.ui.adapter;

import android.content.Context;

import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * News list of one source.
 */
public class SingleSourceNewsListAdapter extends BaseNewsAdapter {

    public SingleSourceNewsListAdapter(Context context, DataSource dataSource, ATaskMark taskMark) {
        super(context, dataSource, taskMark);
    }

    @Override
    public int getListType() {
        // List type 5 records the source GA of the opened item's action.
        return 5;
    }
}
