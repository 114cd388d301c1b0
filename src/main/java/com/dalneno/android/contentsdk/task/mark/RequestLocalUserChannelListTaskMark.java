package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the home channels that the user picked, in the user's order, read from the channel table;
 * the channel list cache keeps them under this mark.
 */
public class RequestLocalUserChannelListTaskMark extends ATaskMark {
}
