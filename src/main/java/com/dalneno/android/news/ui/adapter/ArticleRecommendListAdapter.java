package com.dalneno.android.news.ui.adapter;

import android.content.Context;

import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Recommended news under an article.
 */
public class ArticleRecommendListAdapter extends BaseNewsAdapter {

    public ArticleRecommendListAdapter(Context context, DataSource dataSource, ATaskMark taskMark) {
        super(context, dataSource, taskMark);
    }

    @Override
    public int getListType() {
        // List type 6 is the article's recommendations, as ActionLogger reports them.
        return 6;
    }
}
