package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the sync of the user's unread notice counts (fetchNoticeList).
 */
public class GetNoticeListTaskMark extends ATaskMark {
}
