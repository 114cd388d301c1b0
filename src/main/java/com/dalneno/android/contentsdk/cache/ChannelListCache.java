package com.dalneno.android.contentsdk.cache;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;
import com.dalneno.base.android.mob.cache.list.ListCache;

/**
 * The channel lists in memory, by task mark: the user's and the other home channels, the server's
 * list, the video and the news-flash channels. A channel is known by its unique id.
 */
public class ChannelListCache extends ListCache<NewsChannel> {

    public ChannelListCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
