package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the update of single channels in the channel table (handleLocalChannel).
 */
public class HandleLocalChannelTaskMark extends ATaskMark {
}
