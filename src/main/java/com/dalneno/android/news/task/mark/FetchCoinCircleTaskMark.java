/*
 * Paged task mark that the coin circle loader casts to; it adds no state of its own.
 */
package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

public class FetchCoinCircleTaskMark extends APageTaskMark {
}
