package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks writing one log event to the local log (recordLogs).
 */
public class RecordLogTaskMark extends ATaskMark {
}
