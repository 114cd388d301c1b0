package com.dalneno.android.auth.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks a change of the user's nickname.
 */
public class ModifyNickNameTaskMark extends ATaskMark {
}
