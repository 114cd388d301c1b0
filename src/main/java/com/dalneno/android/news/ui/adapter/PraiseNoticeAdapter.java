/*
 * Turns each praise notice into a row inflated from item_praise_notice and bound by
 * PraiseNoticeViewHolder. The notices come through the base adapter, from the data source and task
 * mark passed in.
 */
package com.dalneno.android.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.viewholder.PraiseNoticeViewHolder;
import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * The notices that someone praised the user's comment or reply.
 */
public class PraiseNoticeAdapter extends BaseBrowserAdapter {

    public PraiseNoticeAdapter(Context context, DataSource dataSource, ATaskMark taskMark) {
        super(context, dataSource, taskMark);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, since every notice uses the one layout. attachToRoot is false
        // so the recycler view attaches the row, and the holder gets only the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_praise_notice, parent, false);
        return new PraiseNoticeViewHolder(view);
    }
}
