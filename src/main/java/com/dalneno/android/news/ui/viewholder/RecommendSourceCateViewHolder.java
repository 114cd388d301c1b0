/*
 * Shows one source category as a header with a "more" link above a three-column grid of that
 * category's sources. The constructor binds the views and adds the spacing decoration once.
 * bindData stores the category and installs a fresh inner adapter, which reads the stored
 * category's source list both for the item count and for each cell. Tapping "more" opens the full
 * source list for the category and records an event.
 */
package com.dalneno.android.news.ui.viewholder;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.view.SpaceItemDecoration;
import com.dalneno.base.android.ui.base.BaseViewHolder;

/**
 * 新闻源推荐的分类列表.
 */
public class RecommendSourceCateViewHolder extends BaseViewHolder<NewsApplication> {

    SourceCategory sourceCategory;

    @Bind(R.id.category_name)
    TextView mCateName;

    @Bind(R.id.category_more)
    TextView mMore;

    @Bind(R.id.new_source_list)
    RecyclerView mRecyclerView;

    CategoryAdapter adapter;
    NewsApplication app;

    public RecommendSourceCateViewHolder(NewsApplication app, View view) {
        super(view);
        ButterKnife.bind(this, view);
        this.app = app;
        // The decoration is added in the constructor rather than in bindData because item
        // decorations stack, and adding one per bind would add the spacing again each time. Its
        // span count of 3 matches the three-column grid from createLayoutManager.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(this.app, 7.0f);
        spaceItemDecoration.setSpanCount(3);
        mRecyclerView.addItemDecoration(spaceItemDecoration);
    }

    @Override
    public void bindData(Object object) {
        sourceCategory = (SourceCategory) object;
        mCateName.setText(sourceCategory.getCateName());
        // A new adapter and layout manager are installed on every bind. The adapter holds no data
        // of its own and reads sourceCategory, so that field must be assigned before this point.
        adapter = new CategoryAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(createLayoutManager());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells RecyclerView that adapter content changes do not alter its own
        // size.
        mRecyclerView.setHasFixedSize(true);

    }

    /**
     * Three columns, matching the span count given to the spacing decoration in the constructor.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(app, 3);
        return layoutManager;

    }

    @OnClick(R.id.category_more)
    public void viewMore() {
        // The category id and name are read from the last bound category, so this assumes bindData
        // has already run.
        NewsNavigator.openSourceListByCategory(sourceCategory.getId(), sourceCategory.getCateName());
        app.recordGA(400028);
    }


    /**
     * The adapter is an inner class so it can read the outer sourceCategory; each position indexes
     * getSourceList directly.
     */
    class CategoryAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((CategorySourceRecommendViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public CategorySourceRecommendViewHolder createItemViewHolder(ViewGroup parent, int pos) {
            // Inflating with a null parent means the root layout params of the item layout are not
            // resolved against the grid.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_source_recommend_view, null, false);
            CategorySourceRecommendViewHolder button = new CategorySourceRecommendViewHolder(itemView);
            return button;
        }

        public void bindViewHolder(CategorySourceRecommendViewHolder holder, int position) {
            holder.bind(sourceCategory.getSourceList().get(position));
        }

        @Override
        public int getItemCount() {
            // getSourceList must not be null. An empty list gives an empty grid.
            return sourceCategory.getSourceList().size();
        }

    }


}
