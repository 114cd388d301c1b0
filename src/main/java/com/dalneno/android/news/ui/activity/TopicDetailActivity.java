/*
 * Opened by a content URI: its last path segment is the topic id, and its query holds parameters
 * that go with every page request. onCreate builds the topic's task mark from the id and the
 * current user. It shows the pages through TopicLoader and tries the title at once from the news
 * detail cache. Each successful answer calls showTitle again. Every close also runs
 * openMainIfLastActivity.
 */
package com.dalneno.android.news.ui.activity;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Bundle;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.detail.TopicNewsDetail;
import com.dalneno.android.contentsdk.cache.DataService;
import com.dalneno.android.contentsdk.json.MiningCalculator;
import com.dalneno.android.contentsdk.task.mark.FetchTopicDetailTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.adapter.ChannelNewsListAdapter;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtil;

import java.util.HashMap;

/**
 * A topic (special): the route content://&lt;package&gt;/detail/topic/&lt;id&gt;?&lt;parameters&gt;.
 * It shows the topic's title and its news, paged; TopicDetailHandler files both under the
 * topic's FetchTopicDetailTaskMark.
 */
public class TopicDetailActivity extends TitledListActivity {

    /**
     * Read by showTitle and by TopicLoader.dispatchLoad, so it is set in onCreate before showList
     * starts the first load.
     */
    private long topicId;
    private FetchTopicDetailTaskMark taskMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        HashMap<String, String> params = new HashMap<>();
        // parseQuery fills params with the query's name/value pairs, which TopicLoader sends
        // unchanged with each page request.
        StringUtil.parseQuery(data.getQuery(), params);
        topicId = ContentUris.parseId(data);
        // The mark is keyed by both topic and user.
        taskMark = app.getContentModule().getNewsTaskMarkPool().getTopicDetailTaskMark(topicId, app.getCurrentUserId());

        DataService newsItemCache = app.getContentModule().getNewsItemCache();
        ChannelNewsListAdapter adapter = new ChannelNewsListAdapter(this, newsItemCache, taskMark);
        adapter.setRecyclerView(recyclerView);
        showList(new TopicLoader(app, (ListCache) newsItemCache, taskMark, params), adapter);
        // This call covers a title that is already cached; TopicLoader calls showTitle again after
        // each successful answer.
        showTitle();
    }

    /**
     * The title of the topic as its detail is cached, once it is.
     */
    private void showTitle() {
        // The key is derived from the same mark, topic id and user as the request, so it finds the
        // detail stored for this topic.
        long cacheKey = MiningCalculator.generateDetailCacheKey(taskMark, topicId, app.getCurrentUserId());
        TopicNewsDetail detail = (TopicNewsDetail) app.getContentModule().getNewsDetailCache().getItem(cacheKey);
        // Before the first answer there may be no cached detail, and the title then stays blank.
        if (detail != null) {
            toolbarTitle.setText(detail.getTitle());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() on every close, including the toolbar's back button, which
        // calls finish.
        openMainIfLastActivity();
    }

    /**
     * Loads the pages of the topic; each answer carries the topic again, so the title follows it.
     */
    private class TopicLoader extends BrowserPagePresenter<BaseNewsItem> {

        /**
         * Taken from the URI once and reused for every page.
         */
        private final HashMap<String, String> params;

        TopicLoader(NewsApplication app, ListCache<BaseNewsItem> cache, ATaskMark taskMark, HashMap<String, String> params) {
            super(app, cache, taskMark);
            this.params = params;
        }

        @Override
        protected void dispatchLoad(TaskResultListener listener, ATaskMark taskMark) {
            // The mark passed in is the one the loader was built with, a FetchTopicDetailTaskMark,
            // hence the cast.
            app.getContentModule().getNewsServiceWrapper().fetchTopicDetail(listener, (FetchTopicDetailTaskMark) taskMark, topicId, params);
        }

        @Override
        public void receiveResult(ATaskMark taskMark, ActionException e, Object result) {
            // super runs first so the page is filed and shown; the title is then read only on
            // status 0 and only while the screen is not finishing.
            super.receiveResult(taskMark, e, result);
            if (taskMark.getTaskStatus() == 0 && !isFinishing()) {
                showTitle();
            }
        }
    }
}
