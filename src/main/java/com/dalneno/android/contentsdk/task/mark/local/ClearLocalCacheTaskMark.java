package com.dalneno.android.contentsdk.task.mark.local;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the clearing of the web and image caches on disk (the setting "clear cache").
 */
public class ClearLocalCacheTaskMark extends ATaskMark {
}
