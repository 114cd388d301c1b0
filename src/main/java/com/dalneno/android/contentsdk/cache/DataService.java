package com.dalneno.android.contentsdk.cache;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

/**
 * The news item cache: the items of every news list (channel, hot, video, gif, recommendation,
 * favourite, source and topic lists), each under the key that MiningCalculator gives it in its
 * list. List screens and their loaders read their pages from it.
 */
public class DataService<T extends BaseNewsItem> extends NewsCache<T> {

    public DataService(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }

    /**
     * A list's head refresh (a pull, task type 1, NewsItemListHandler): the items the list lacks
     * go on top in their order, and the items it holds keep their places, so the list's "N new"
     * tip counts them and its next page follows on.
     */
    @Override
    public void refreshItems(ATaskMark taskMark, List<T> newItems) {
        List<Long> ids = getItemIds(taskMark);
        int top = 0;
        for (T item : newItems) {
            if (ids.contains(item.getId())) {
                addItem(taskMark, item);
            } else {
                insertItem(taskMark, top++, item);
            }
        }
    }
}
