package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the report of the channels that the user picked on first run (submitUserLikeChannel).
 */
public class SubmitUserLikeChannelTaskMark extends ATaskMark {
}
