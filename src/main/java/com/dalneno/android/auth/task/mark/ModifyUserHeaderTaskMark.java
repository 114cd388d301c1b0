package com.dalneno.android.auth.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks an upload of the user's head image.
 */
public class ModifyUserHeaderTaskMark extends ATaskMark {
}
