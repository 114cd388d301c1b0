package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the home channels that the user has not picked, read from the channel table; the channel
 * list cache keeps them under this mark.
 */
public class RequestLocalOtherChannelListTaskMark extends ATaskMark {
}
