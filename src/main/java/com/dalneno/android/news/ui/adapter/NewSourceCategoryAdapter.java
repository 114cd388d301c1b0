/*
 * Shows source categories in two row kinds, chosen per item. getItemViewType picks the kind from
 * the category's source list, and onCreateViewHolder builds the holder that matches that type. The
 * recommend holder also receives the app object from the base adapter, while the normal holder
 * receives only its view.
 */
package com.dalneno.android.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.viewholder.NormalSourceCateViewHolder;
import com.dalneno.android.news.ui.viewholder.RecommendSourceCateViewHolder;
import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * The source categories. A category that brings sources shows them as a grid to follow, with a
 * link to all its sources; the others are a plain row that opens the category's sources.
 */
public class NewSourceCategoryAdapter extends BaseBrowserAdapter {

    /**
     * These are the view-type codes returned by getItemViewType and read back in
     * onCreateViewHolder. They only need to differ from each other.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_RECOMMEND = 1;

    public NewSourceCategoryAdapter(Context context, DataSource dataSource, ATaskMark taskMark) {
        super(context, dataSource, taskMark);
    }

    @Override
    public int getItemViewType(int position) {
        // The cast assumes every item in this list is a SourceCategory.
        SourceCategory category = (SourceCategory) getItem(position);
        // A null source list and an empty one both give the normal row. A category with 0 sources
        // is plain, while one with 3 gets the recommend grid.
        if (category.getSourceList() != null && !category.getSourceList().isEmpty()) {
            return TYPE_RECOMMEND;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than TYPE_RECOMMEND falls through to the normal row.
        if (viewType == TYPE_RECOMMEND) {
            return new RecommendSourceCateViewHolder(app, inflater.inflate(R.layout.item_source_category_recommend, parent, false));
        }
        return new NormalSourceCateViewHolder(inflater.inflate(R.layout.item_source_category_normal, parent, false));
    }
}
