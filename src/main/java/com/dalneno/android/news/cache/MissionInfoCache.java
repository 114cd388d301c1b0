package com.dalneno.android.news.cache;

import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;
import com.dalneno.base.android.mob.cache.list.ListCache;

/**
 * The user's missions: the mission list under its fetch mark, and each submitted mission under
 * its own mark. Screens find a mission by its id (getItem).
 */
public class MissionInfoCache extends ListCache<MissionItem> {

    public MissionInfoCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
