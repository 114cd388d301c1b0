package com.dalneno.android.news.advert.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the setting up of the ad sources at start.
 */
public class InitAdSourceTaskMark extends ATaskMark {
}
