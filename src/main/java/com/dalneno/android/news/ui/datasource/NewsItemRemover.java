/*
 * Deletes items from one task mark's list in a ListCache: delete scans for the first item with the
 * given id and removes it, and clear empties the whole list for that mark.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.browser.adapter.DeletableAdapter;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class NewsItemRemover implements DeletableAdapter {

    private static final boolean DEBUG = false;

    private ListCache adapter2;
    private ATaskMark taskMark;

    public NewsItemRemover(NewsApplication application, ListCache adapter2, ATaskMark taskMark) {
        this.adapter2 = adapter2;
        this.taskMark = taskMark;
    }

    /**
     * Returns the index the item held before removal, or -1 when nothing matches. Every item must
     * be a BaseNewsItem or the cast fails, and only the first match is removed because the loop
     * breaks.
     */
    @Override
    public int delete(long id) {
        int count = adapter2.getCount(taskMark);
        int position = -1;

        for (int i = 0; i < count; i++) {
            BaseNewsItem newsItem = (BaseNewsItem) adapter2.getItem(taskMark, i);
            if (newsItem.getId() == id) {
                adapter2.removeItem(taskMark, newsItem);
                position = i;
                break;
            }
        }

        return position;
    }

    @Override
    public void clear() {
        adapter2.clear(taskMark);
    }
}
