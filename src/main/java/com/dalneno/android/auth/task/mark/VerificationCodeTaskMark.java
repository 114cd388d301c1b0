package com.dalneno.android.auth.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks a request for an SMS verification code.
 */
public class VerificationCodeTaskMark extends ATaskMark {
}
