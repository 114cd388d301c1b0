package com.dalneno.android.comment.cache;

import com.dalneno.android.comment.bean.CommentReplyNoticeItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;
import com.dalneno.base.android.mob.cache.list.ListCache;

/**
 * The pages of the user's reply notices loaded so far.
 */
public class ReplyNoticeCache extends ListCache<CommentReplyNoticeItem> {

    public ReplyNoticeCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
