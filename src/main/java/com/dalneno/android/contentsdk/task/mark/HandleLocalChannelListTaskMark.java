package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the save of the user's and the other channel lists after the user edited them
 * (handleLocalChannelList).
 */
public class HandleLocalChannelListTaskMark extends ATaskMark {
}
