package com.dalneno.android.contentsdk.json;

import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.HashUtil;

/**
 * Makes the keys that news items are cached under. One news item stands under a key of its own in
 * each list (task mark) and style it is shown with, and its detail under a key of its own for each
 * user, so that copies in different lists or of different users never replace each other. Screens
 * compute the same key again to find the cached item.
 */
public final class MiningCalculator {

    private MiningCalculator() {
    }

    /**
     * The key of a news item in the list of this task mark.
     */
    public static long generateListCacheKey(ATaskMark taskMark, long newsId, int style) {
        return key(taskMark, newsId + "/" + style);
    }

    /**
     * The key of a news item's detail fetched under this task mark for this user.
     */
    public static long generateDetailCacheKey(ATaskMark taskMark, long newsId, String userId) {
        return key(taskMark, newsId + "#" + userId);
    }

    /**
     * 31 bits of the digest of the mark and the item's part: a positive long that fits the int in
     * which the article page hands a detail's key back (NewsJsBridge.getNews).
     */
    private static long key(ATaskMark taskMark, String itemPart) {
        String digest = HashUtil.hash(taskMark.hashCode() + ":" + itemPart);
        return Long.parseLong(digest.substring(0, 8), 16) & Integer.MAX_VALUE;
    }
}
