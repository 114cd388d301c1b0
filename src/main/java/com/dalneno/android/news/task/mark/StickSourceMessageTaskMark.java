package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks one fetch of the push source actions for the sticky notification (stickSourceMessage).
 */
public class StickSourceMessageTaskMark extends ATaskMark {
}
