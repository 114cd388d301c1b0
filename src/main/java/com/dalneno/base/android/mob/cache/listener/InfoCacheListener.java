package com.dalneno.base.android.mob.cache.listener;

import com.dalneno.base.android.mob.bean.InfoCacheData;

/**
 * Told when cached info changes.
 */
public interface InfoCacheListener {

    void onInfoCacheChanged(InfoCacheData data) throws Exception;
}
