package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the fetch of the home channels of a country from the server, which merges them into the
 * channel table.
 */
public class RequestServerChannelListTaskMark extends ATaskMark {
}
