/*
 * Task mark that adds no fields or methods to ATaskMark.
 */
package com.dalneno.android.auth.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class FetchRecommendGroupTaskMark extends ATaskMark {
}
