package com.dalneno.android.news.cache;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.cache.DataService;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;

/**
 * The news flashes of each flash channel loaded so far, and the flashes opened from a push; each
 * keeps the extra of its list. A pull puts the new flashes on top, as in the news lists.
 */
public class NewsFlashCache extends DataService<BaseNewsItem> {

    public NewsFlashCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
