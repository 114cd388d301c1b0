package com.dalneno.android.auth.cache;

import com.dalneno.android.auth.bean.GroupItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.item.CacheTaskMarkFactory;
import com.dalneno.base.android.mob.cache.item.ItemCache;

/**
 * Adds no behaviour of its own; all GroupItem caching comes from ItemCache and the given task mark
 * factory.
 */
public class GroupItemCache extends ItemCache<GroupItem> {

    public GroupItemCache(AMApplication application,
            CacheTaskMarkFactory taskMaskFactory) {
        super(application, taskMaskFactory);
    }

}
