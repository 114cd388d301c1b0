package com.dalneno.android.contentsdk.task;

import com.dalneno.base.android.mob.task.TaskMarkPool;

/**
 * The content module's own mark pool (Module.getTaskMarkPool); the marks of the content tasks
 * come from NewsRefreshTask.
 */
public class NewsLoadTask extends TaskMarkPool {
}
