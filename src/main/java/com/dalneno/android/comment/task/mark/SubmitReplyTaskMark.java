package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the sending of a reply (submitReply).
 */
public class SubmitReplyTaskMark extends ATaskMark {
}
