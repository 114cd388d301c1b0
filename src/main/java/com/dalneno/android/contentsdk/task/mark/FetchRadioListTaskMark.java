package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the paged list of live radio programs (fetchRadioList).
 */
public class FetchRadioListTaskMark extends APageTaskMark {
}
