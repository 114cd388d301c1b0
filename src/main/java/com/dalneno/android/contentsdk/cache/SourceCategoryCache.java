package com.dalneno.android.contentsdk.cache;

import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;
import com.dalneno.base.android.mob.cache.list.ListCache;

/**
 * The news source categories by task mark; the sources of each category go to the
 * NewsSourceCache.
 */
public class SourceCategoryCache extends ListCache<SourceCategory> {

    public SourceCategoryCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
