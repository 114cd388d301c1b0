package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks binding the signed-in user to an inviter by the inviter's code (submitInvitationCode).
 */
public class SubmitInvitationCodeTaskMark extends ATaskMark {
}
