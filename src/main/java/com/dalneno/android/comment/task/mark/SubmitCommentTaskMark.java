package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the sending of a comment (submitComment).
 */
public class SubmitCommentTaskMark extends ATaskMark {
}
