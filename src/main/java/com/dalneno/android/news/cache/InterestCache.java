package com.dalneno.android.news.cache;

import com.dalneno.android.news.bean.InterestItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;
import com.dalneno.base.android.mob.cache.list.ListCache;

/**
 * The interest groups of the interest config, under the mark of the config request.
 */
public class InterestCache extends ListCache<InterestItem> {

    public InterestCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
