package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the pages of the user's reply notices (getReplyNoticeList).
 */
public class GetReplyNoticeListTaskMark extends APageTaskMark {
}
