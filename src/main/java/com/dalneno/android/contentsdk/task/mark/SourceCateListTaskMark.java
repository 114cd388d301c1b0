package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the list of news source categories (fetchSourceCategoryList).
 */
public class SourceCateListTaskMark extends ATaskMark {
}
