package com.dalneno.android.contentsdk.task.mark.local;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the clearing of what was kept for the former country (web and image caches, channels)
 * when the user switches country.
 */
public class ClearCountryCacheTaskMark extends ATaskMark {
}
