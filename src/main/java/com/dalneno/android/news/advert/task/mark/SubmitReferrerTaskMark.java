package com.dalneno.android.news.advert.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the submitting of the install referrer to the server.
 */
public class SubmitReferrerTaskMark extends ATaskMark {
}
