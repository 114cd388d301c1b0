package com.dalneno.android.auth.cache;

import com.dalneno.android.auth.bean.GroupItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;
import com.dalneno.base.android.mob.cache.list.ListCache;

/**
 * Adds no behaviour of its own; all GroupItem caching comes from ListCache.
 */
public class GroupItemCache extends ListCache<GroupItem> {

    public GroupItemCache(AMApplication application,
            CacheConfig taskMaskFactory) {
        super(application, taskMaskFactory);
    }

}
