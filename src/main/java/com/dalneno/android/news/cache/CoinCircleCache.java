package com.dalneno.android.news.cache;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.cache.NewsCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;

/**
 * The pages of the coin-circle feed loaded so far; each post keeps the extra of its list.
 */
public class CoinCircleCache extends NewsCache<BaseNewsItem> {

    public CoinCircleCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
