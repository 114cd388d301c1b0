package com.dalneno.android.busybox.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the sending of the user's feedback (feedback).
 */
public class FeedbackTaskMark extends ATaskMark {
}
