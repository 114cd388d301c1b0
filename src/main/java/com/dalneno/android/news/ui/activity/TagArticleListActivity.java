/*
 * Reads the tag's title, id and extra request parameters from the intent and shows that tag's
 * articles, paged, from the content module's shared news item cache. The task mark comes from the
 * content module's pool by tag id, and both the loader and the adapter use it.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;

import com.dalneno.android.contentsdk.cache.DataService;
import com.dalneno.android.contentsdk.task.mark.FetchTagArticleListTaskMark;
import com.dalneno.android.news.ui.adapter.ChannelNewsListAdapter;
import com.dalneno.android.news.ui.datasource.TagArticleListTask;
import com.dalneno.base.android.mob.cache.list.ListCache;

import java.util.Map;

/**
 * The articles of one tag (extras tagTitle, tagId, and hashMap, the parameters sent with every
 * page), paged.
 */
public class TagArticleListActivity extends TitledListActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarTitle.setText(getIntent().getStringExtra("tagTitle"));
        // A missing tagId extra becomes 0.
        long tagId = getIntent().getLongExtra("tagId", 0L);
        // getSerializableExtra gives null when the hashMap extra is absent, and the map is handed
        // to the loader as it is.
        Map<String, String> extraParams = (Map<String, String>) getIntent().getSerializableExtra("hashMap");

        DataService newsItemCache = app.getContentModule().getNewsItemCache();
        FetchTagArticleListTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool().getTagArticleListTaskMark(tagId);
        ChannelNewsListAdapter adapter = new ChannelNewsListAdapter(this, newsItemCache, taskMark);
        adapter.setRecyclerView(recyclerView);
        // The same DataService the adapter reads is passed to the loader as a ListCache, so the
        // pages the loader stores are the rows the adapter shows.
        showList(new TagArticleListTask(app, (ListCache) newsItemCache, taskMark, extraParams), adapter);
    }
}
