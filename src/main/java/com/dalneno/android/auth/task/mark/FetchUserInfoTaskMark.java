package com.dalneno.android.auth.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the fetch of the signed-in user's profile.
 */
public class FetchUserInfoTaskMark extends ATaskMark {
}
