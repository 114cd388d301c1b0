package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks uploading the local log to the log server (submitLogger).
 */
public class SubmitLoggerTaskMark extends ATaskMark {
}
