package com.dalneno.android.news.advert.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the loading of the server's ad source list; the sources are cached under it.
 */
public class FetchAdSourceTaskMark extends ATaskMark {
}
