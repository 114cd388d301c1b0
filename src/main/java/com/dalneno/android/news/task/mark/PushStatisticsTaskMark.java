package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks one report of what became of a push message (pushStatistics).
 */
public class PushStatisticsTaskMark extends ATaskMark {
}
