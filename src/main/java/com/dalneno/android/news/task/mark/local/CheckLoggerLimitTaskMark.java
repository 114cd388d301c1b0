package com.dalneno.android.news.task.mark.local;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the local check of the log's size and age, which clears the log database when it is too
 * big or too old and then uploads the log (checkLoggerLimit).
 */
public class CheckLoggerLimitTaskMark extends ATaskMark {
}
