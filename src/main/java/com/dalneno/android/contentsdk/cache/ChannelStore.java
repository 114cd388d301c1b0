package com.dalneno.android.contentsdk.cache;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.Collections;

/**
 * The detail cache: the details (article, gallery, video, gif, topic) fetched under their task
 * marks, each under the key that MiningCalculator.generateDetailCacheKey gives it; detail screens
 * find theirs with getItem(key).
 */
public class ChannelStore<T extends BaseNewsItem> extends NewsCache<T> {

    public ChannelStore(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }

    /**
     * Makes the detail the one held under its task mark: a detail fetched again replaces the
     * earlier one, which the cache would otherwise keep for the same key.
     */
    public void putDetail(ATaskMark taskMark, T detail) {
        refreshItems(taskMark, Collections.singletonList(detail));
    }
}
