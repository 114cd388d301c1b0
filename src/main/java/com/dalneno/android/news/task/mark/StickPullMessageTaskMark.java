package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks one fetch of the news shown in the sticky notification (stickPullMessage).
 */
public class StickPullMessageTaskMark extends ATaskMark {
}
