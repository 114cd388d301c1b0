package com.dalneno.android.browser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * The header and footer adapter of a staggered grid, such as the GIF picture page: a header or
 * footer spans all the columns.
 */
public class GifStaggeredRecycleHeaderAndFooterAdapter extends RecycleHeaderAndFooterAdapter {

    public GifStaggeredRecycleHeaderAndFooterAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        super(context, innerAdapter);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (!isContent(holder) && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }
}
