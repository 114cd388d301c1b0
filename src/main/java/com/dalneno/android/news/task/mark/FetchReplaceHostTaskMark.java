/*
 * Marker task mark with no fields of its own; only its type sets it apart.
 */
package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class FetchReplaceHostTaskMark extends ATaskMark {
}
