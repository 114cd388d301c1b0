package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the load of one comment (requestCommentItem); the pool keeps one per comment id.
 */
public class GetCommentItemTaskMark extends ATaskMark {
}
