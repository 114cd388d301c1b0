package com.dalneno.android.auth.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the binding of a WeChat account to the signed-in user.
 */
public class BindWxTaskMark extends ATaskMark {
}
