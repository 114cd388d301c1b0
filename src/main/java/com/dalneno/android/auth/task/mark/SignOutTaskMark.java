package com.dalneno.android.auth.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the sign-out of the current session.
 */
public class SignOutTaskMark extends ATaskMark {
}
