package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the video channels; the channel list cache keeps them under this mark.
 */
public class RequestVideoChannelListTaskMark extends ATaskMark {
}
