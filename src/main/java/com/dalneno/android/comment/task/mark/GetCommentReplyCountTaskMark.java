package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the load of a news item's comment count (requestCommentCount); one per news item.
 */
public class GetCommentReplyCountTaskMark extends ATaskMark {
}
