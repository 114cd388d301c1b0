package com.dalneno.android.comment.cache;

import com.dalneno.android.comment.bean.PraiseNoticeItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;
import com.dalneno.base.android.mob.cache.list.ListCache;

/**
 * The pages of the user's praise notices loaded so far.
 */
public class PraiseNoticeCache extends ListCache<PraiseNoticeItem> {

    public PraiseNoticeCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
