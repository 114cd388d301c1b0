package com.dalneno.android.news.cache;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.cache.NewsCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;

/**
 * The news flashes of each flash channel loaded so far, and the flashes opened from a push; each
 * keeps the extra of its list.
 */
public class NewsFlashCache extends NewsCache<BaseNewsItem> {

    public NewsFlashCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
