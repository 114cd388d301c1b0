/*
 * Shows data-source items as coin-circle rows. Every view type gets the same CoinCircleViewHolder,
 * and item lookup and binding are inherited from BaseBrowserAdapter.
 */
package com.dalneno.android.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.viewholder.CoinCircleViewHolder;
import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public class CoinCircleAdapter extends BaseBrowserAdapter {

    public CoinCircleAdapter(Context context, DataSource dataSource, ATaskMark taskMark) {
        super(context, dataSource, taskMark);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType plays no part here. The row is inflated against the parent without attaching
        // it, so it keeps its layout's own size attributes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_circle, parent, false);
        return new CoinCircleViewHolder(view);
    }
}
