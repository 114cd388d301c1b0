package com.dalneno.android.comment.util;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Makes the keys that the comment cache knows comments and replies by.
 */
public class CommentKeyUtil {

    /**
     * The key of the comment or reply with this id in the list of the task mark: the mark's hash
     * in the high half, the id in the low one, so each list keeps its own copy of an item. The
     * pools hand out one mark per list, so the key stays the same while the mark lives.
     */
    public static long getCacheKey(ATaskMark taskMark, long id) {
        return ((long) taskMark.hashCode() << 32) ^ id;
    }
}
