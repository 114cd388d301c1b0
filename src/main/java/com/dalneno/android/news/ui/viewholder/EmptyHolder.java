package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.ui.base.BaseViewHolder;

/**
 * A row that shows nothing, for items that have no card of their own.
 */
public class EmptyHolder extends BaseViewHolder<NewsApplication> {

    public EmptyHolder(View itemView) {
        super(itemView);
    }
}
