package com.dalneno.android.contentsdk.task;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the fetch of the cloud config, at start and when the user switches country.
 */
public class FetchCloudConfigTaskMark extends ATaskMark {
}
