/*
 * Section header row for category lists: its title hides when empty, and a spacer view shows when
 * the item asks for an interval.
 */
package com.dalneno.android.news.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public class CategoryTitleViewHolder extends BaseViewHolder<NewsApplication>{

    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.view_occupied)
    View occupied;

    public CategoryTitleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Object obj) {
        BaseNewsItem item = (BaseNewsItem) obj;

        // Visibility is set in both branches because a recycled holder keeps the previous row's
        // state.
        if(item.isShowTitleInterval()) {
            occupied.setVisibility(View.VISIBLE);
        }else {
            occupied.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(item.getTitle())) {
            title.setVisibility(View.GONE);
        }else {
            title.setVisibility(View.VISIBLE);
            title.setText(item.getTitle());
        }
    }
}
