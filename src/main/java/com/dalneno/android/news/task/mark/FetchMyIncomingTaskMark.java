package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks fetching the signed-in user's income summary (fetchMyIncoming).
 */
public class FetchMyIncomingTaskMark extends ATaskMark {
}
