package com.dalneno.android.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.fragment.RecommendGroupFragment;
import com.dalneno.android.news.ui.viewholder.RecommendGroupViewHolder;
import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * The recommended chat groups, each with its member count and a join button. The fragment is
 * handed to the rows, which leave it the action to repeat once the user has logged in.
 */
public class RecommendGroupListAdapter extends BaseBrowserAdapter {

    private final RecommendGroupFragment fragment;

    public RecommendGroupListAdapter(Context context, DataSource dataSource, ATaskMark taskMark,
                                     RecommendGroupFragment fragment) {
        super(context, dataSource, taskMark);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_group, parent, false);
        return new RecommendGroupViewHolder(view, taskMark, fragment);
    }
}
