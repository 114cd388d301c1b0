package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks one pull of the push messages sent since the last pull (pullMessage).
 */
public class PullMessageTaskMark extends ATaskMark {
}
