package com.dalneno.android.busybox.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the reading of the Google advertising id at start (initGoogleAdInfo).
 */
public class InitGoogleAdInfoTaskMark extends ATaskMark {
}
