/*
 * Builds every row of the flash timeline from item_news_flash and binds it with a
 * HotNewsFlashViewHolder. The items and their order come through the base adapter, from the data
 * source and task mark passed to the constructor.
 */
package com.dalneno.android.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.viewholder.HotNewsFlashViewHolder;
import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * The live news-flash timeline: every row is a flash with its bullish and bearish votes.
 */
public class HotNewsFlashListAdapter extends BaseBrowserAdapter {

    public HotNewsFlashListAdapter(Context context, DataSource dataSource, ATaskMark taskMark) {
        super(context, dataSource, taskMark);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because the timeline has a single row layout. attachToRoot is false
        // so the recycler view adds the row itself, and unlike the source lists the holder gets
        // only the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_flash, parent, false);
        return new HotNewsFlashViewHolder(view);
    }
}
