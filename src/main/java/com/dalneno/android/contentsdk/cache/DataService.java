package com.dalneno.android.contentsdk.cache;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;

/**
 * The news item cache: the items of every news list (channel, hot, video, gif, recommendation,
 * favourite, source and topic lists), each under the key that MiningCalculator gives it in its
 * list. List screens and their loaders read their pages from it.
 */
public class DataService<T extends BaseNewsItem> extends NewsCache<T> {

    public DataService(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
