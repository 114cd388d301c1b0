/*
 * Shows the sources of a category as rows from item_subscribe_source_recommend, each bound by a
 * SubscribeSourceRecommendViewHolder that also receives the list's task mark. The items come
 * through the base adapter, from the data source and task mark passed in.
 */
package com.dalneno.android.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.viewholder.SubscribeSourceRecommendViewHolder;
import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * The sources of one category, each with its follow button.
 */
public class SourceListByCategoryAdapter extends BaseBrowserAdapter {

    public SourceListByCategoryAdapter(Context context, DataSource dataSource, ATaskMark taskMark) {
        super(context, dataSource, taskMark);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same layout that FollowingNewsSourceAdapter inflates, but the holder class
        // differs. viewType is ignored, and attachToRoot is false so the recycler view attaches
        // the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe_source_recommend, parent, false);
        return new SubscribeSourceRecommendViewHolder(view, taskMark);
    }
}
