package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks fetching the signed-in user's mission list (fetchMissionList).
 */
public class FetchMissionListTaskMark extends ATaskMark {
}
