package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.browser.adapter.DeletableAdapter;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.cache.NewsCache;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.bean.Identifiable;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class ContentNewsItemRemover implements DeletableAdapter {

    private NewsCache cache;
    private ATaskMark taskMark;

    public ContentNewsItemRemover(NewsApplication application, NewsCache dataService, ATaskMark taskMark) {
        cache = dataService;
        this.taskMark = taskMark;
    }

    /**
     * Returns the index the item had before removal, or -1 when absent. The removal goes through
     * the cached item looked up by the same id, and every item must be a BaseNewsItem.
     */
    @Override
    public int delete(long id) {
        int count = cache.getCount(taskMark);
        int position = -1;

        for (int i = 0; i < count; i++) {
            BaseNewsItem newsItem = (BaseNewsItem) cache.getItem(taskMark, i);
            if (newsItem.getId() == id) {
                Identifiable mcache = cache.getItem(newsItem.getId());
                cache.removeItem(taskMark, mcache);
                position = i;
                break;
            }
        }

        return position;
    }

    @Override
    public void clear() {
        cache.clear(taskMark);
    }
}
