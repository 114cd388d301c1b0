package com.dalneno.android.news.ui.adapter;

import android.content.Context;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

/**
 * The related news shown under a news card. The rows come from the card's own related list, not
 * from the cache; the cache and the card's list mark only serve the exposure report.
 */
public class RelevanceNewsListAdapter extends BaseNewsAdapter {

    private final List<BaseNewsItem> relevanceNewsList;

    public RelevanceNewsListAdapter(Context context, DataSource dataSource, ATaskMark taskMark,
                                    List<BaseNewsItem> relevanceNewsList) {
        super(context, dataSource, taskMark);
        this.relevanceNewsList = relevanceNewsList;
    }

    @Override
    public Object getItem(int position) {
        return relevanceNewsList.get(position);
    }

    @Override
    public int getItemCount() {
        return relevanceNewsList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getListType() {
        // List type 3 records GA 500008 when a related item opens.
        return 3;
    }
}
