/*
 * Supplies rows for the news flash list: each row is inflated from the item_news_flash layout and
 * wrapped in a NewsFlashViewHolder. The data source, the task mark and item ids are handled by
 * BaseBrowserAdapter.
 */
package com.dalneno.android.news.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.viewholder.NewsFlashViewHolder;
import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

/**
 * 描述：快讯列表数据适配器
 */
public class NewsFlashListAdapter extends BaseBrowserAdapter {

    public NewsFlashListAdapter(FragmentActivity activity, DataSource listener, ATaskMark taskMark) {
        super(activity, listener, taskMark);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types end up in the same inflation path, so every row gets the same layout and
        // holder class.
        return this.inflateViewHolder(parent, viewType);
    }

    @Override
    public long getItemId(int position) {
        // Passes straight through to the base class, so the override does not change the id
        // returned.
        return super.getItemId(position);
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView, not this method, adds the row to parent;
        // parent's context supplies the theme used for inflation.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_flash, parent, false);
        BaseViewHolder holder = new NewsFlashViewHolder(view);
        return holder;
    }
}
