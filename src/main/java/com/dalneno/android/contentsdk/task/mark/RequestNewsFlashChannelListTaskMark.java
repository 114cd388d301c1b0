/*
 * Empty ATaskMark subclass; it adds no fields or methods.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class RequestNewsFlashChannelListTaskMark extends ATaskMark {
}
