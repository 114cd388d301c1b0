/*
 * Adds no behaviour to ListCache: it only fixes the element type to SystemInformsItem and passes
 * the application and cache config straight to the superclass.
 */
package com.dalneno.android.news.cache;

import com.dalneno.android.news.bean.SystemInformsItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;
import com.dalneno.base.android.mob.cache.list.ListCache;

/**
 * The pages of the system informs loaded so far.
 */
public class SystemInformsCache extends ListCache<SystemInformsItem> {

    public SystemInformsCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
