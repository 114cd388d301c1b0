package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the pages of the user's income details (fetchIncomingList).
 */
public class FetchIncomingListTaskMark extends APageTaskMark {
}
