package com.dalneno.android.news.advert.cache;

import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.util.AdIdGenerator;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The ads loaded per FetchAdDataTaskMark. It also knows which marks hold the ads of each ad
 * place, so that closing a place's pages frees them all.
 */
public class AdDataCache extends ListCache<AdData> {

    /**
     * The marks holding ads, by the destroy key of the place the ads were loaded for.
     */
    private final Map<Long, Set<ATaskMark>> placeMarks = new HashMap<Long, Set<ATaskMark>>();

    public AdDataCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }

    /**
     * The first ad under the mark, or null when none is loaded.
     */
    public AdData getAdData(ATaskMark taskMark) {
        return getItem(taskMark, 0);
    }

    /**
     * Drops the ads of every mark that holds ads of the place with this destroy key.
     */
    public void removeAdData(long destroyKey) {
        Set<ATaskMark> marks;
        lock.writeLock().lock();
        try {
            marks = placeMarks.remove(destroyKey);
        } finally {
            lock.writeLock().unlock();
        }
        if (marks != null) {
            for (ATaskMark taskMark : marks) {
                clear(taskMark);
            }
        }
    }

    @Override
    public void clearCache() {
        lock.writeLock().lock();
        try {
            super.clearCache();
            placeMarks.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    protected void mergeItemExtra(ATaskMark taskMark, AdData itemInfo, AdData cached) {
        long destroyKey = AdIdGenerator.buildDestroyKey(itemInfo.getCode());
        Set<ATaskMark> marks = placeMarks.get(destroyKey);
        if (marks == null) {
            marks = new HashSet<ATaskMark>();
            placeMarks.put(destroyKey, marks);
        }
        marks.add(taskMark);
    }
}
