package com.dalneno.android.news.cache;

import com.dalneno.android.news.bean.IncomingItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;
import com.dalneno.base.android.mob.cache.list.ListCache;

/**
 * The pages of the user's income details loaded so far.
 */
public class IncomingCache extends ListCache<IncomingItem> {

    public IncomingCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
