package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the paged list of hot videos (fetchHotVideoNewsList).
 */
public class FetchHotVideoNewsListTaskMark extends APageTaskMark {
}
