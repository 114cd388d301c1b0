package com.dalneno.android.news.ui.view.gallery;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.ArticleRecommendListAdapter;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * The last page of a gallery pager: the news recommended after the gallery (and the ad placed
 * among them), as the gallery's recommendation mark holds them in the news item cache.
 * msg_gallery_detail_recommend_view_notify_adapter redraws the list when the mark's items
 * change. The page is tagged with its position in the pager.
 */
public class GalleryRecommendView extends CommonInfoView<NewsApplication> {

    @Bind(R.id.gallery_recommend_list)
    RecyclerView recyclerView;

    private ArticleRecommendListAdapter adapter;

    public GalleryRecommendView(Context context) {
        super(context);
        setContentLayout(R.layout.view_gallery_recommend);
        ButterKnife.bind(this);
    }

    /**
     * Shows the items of the recommendation mark, tags this page with its position and adds it
     * to the pager.
     *
     * @param newsId the gallery the recommendations follow
     */
    public void bind(FragmentActivity activity, ATaskMark taskMark, long newsId, int position, ViewGroup container) {
        setTag(position);
        adapter = new ArticleRecommendListAdapter(activity, app.getContentModule().getNewsItemCache(), taskMark);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(app, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void dispatchMessage(int what) {
        if (what == R.id.msg_gallery_detail_recommend_view_notify_adapter && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
