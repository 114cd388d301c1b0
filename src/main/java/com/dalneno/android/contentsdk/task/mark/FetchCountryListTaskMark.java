package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the fetch of the countries the user can switch to; CloudConfigListHandler keeps them in
 * the cloud config cache.
 */
public class FetchCountryListTaskMark extends ATaskMark {
}
