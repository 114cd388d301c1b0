package com.dalneno.android.comment.cache;

import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;
import com.dalneno.base.android.mob.cache.list.ListCache;

/**
 * The comment lists of news items and the reply lists of comments (ReplyItem is a CommentItem),
 * each under its task mark; an item is known by its cache key (CommentItem.generateCacheKey).
 */
public class CommentCache extends ListCache<CommentItem> {

    public CommentCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
