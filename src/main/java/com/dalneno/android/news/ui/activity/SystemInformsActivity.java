/*
 * Shows the system notices through the app's shared SystemInformsCache. onCreate empties that
 * cache's entries for the list's task mark and resets the mark. It then hands a
 * SystemInformsListTask loader and an adapter, both built on the same cache and mark, to showList,
 * which loads the first page. The adapter here only supplies the row view.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.news.R;
import com.dalneno.android.news.cache.SystemInformsCache;
import com.dalneno.android.news.task.mark.FetchSystemInformsListTaskMark;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.datasource.SystemInformsListTask;
import com.dalneno.android.news.ui.viewholder.SystemInformsViewHolder;
import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * The user's system notices, newest first and paged; a notice with a detail page opens it.
 * Every visit loads the list afresh.
 */
public class SystemInformsActivity extends TitledListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarTitle.setText(R.string.system_informs_title);
        SystemInformsCache cache = app.getSystemInformsCache();
        FetchSystemInformsListTaskMark taskMark = app.getTaskMarkPool().getFetchSystemInformsListTaskMark();
        // Clearing first and then reinitialising the mark makes paging start again from the first
        // page, instead of adding to what an earlier visit left in the shared cache.
        cache.clear(taskMark);
        taskMark.reinitTaskMark();
        // Loader and adapter share the cache and the mark: the loader files each page under the
        // mark, and the adapter reads the rows back from there.
        showList(new SystemInformsListTask(app, cache, taskMark), new SystemInformsAdapter(this, cache, taskMark));
    }

    private static class SystemInformsAdapter extends BaseBrowserAdapter {

        SystemInformsAdapter(Context context, DataSource dataSource, ATaskMark taskMark) {
            super(context, dataSource, taskMark);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout and view holder, whatever the view type. With
            // attachToRoot false, the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_informs, parent, false);
            return new SystemInformsViewHolder(view);
        }
    }
}
