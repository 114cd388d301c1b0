/*
 * Shows a source category's name in a list row; tapping the row opens the source list for that
 * category by id and name and calls recordGA with code 400027.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public class NormalSourceCateViewHolder extends BaseViewHolder<NewsApplication> {

    @Bind(R.id.category_name)
    TextView mCateName;
    /**
     * Null until bind runs, and the click listener checks it, so an early tap does nothing.
     */
    SourceCategory sourceCategory;

    public NormalSourceCateViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The listener is set once in the constructor and reads sourceCategory when the tap
        // happens, so it always acts on the item the holder was last bound to.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sourceCategory != null) {
                    NewsNavigator.openSourceListByCategory(sourceCategory.getId(), sourceCategory.getCateName());
                    application.recordGA(400027);
                }
            }
        });
    }

    @Override
    public void bind(Object object) {
        // Callers must pass a SourceCategory; any other type throws ClassCastException.
        sourceCategory = (SourceCategory) object;
        mCateName.setText(sourceCategory.getCateName());
    }
}
