package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the praise of a news item or comment (praiseNews); one per praised object.
 */
public class PraiseObjectTaskMark extends ATaskMark {
}
