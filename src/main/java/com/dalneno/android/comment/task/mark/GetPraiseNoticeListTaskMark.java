package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the pages of the user's praise notices (fetchPraiseNoticeList).
 */
public class GetPraiseNoticeListTaskMark extends APageTaskMark {
}
