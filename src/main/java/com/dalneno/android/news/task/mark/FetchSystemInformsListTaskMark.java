package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the pages of the system informs list (fetchSystemInformsList).
 */
public class FetchSystemInformsListTaskMark extends APageTaskMark {
}
