package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks registering one push token with the push server (submitPushAlias).
 */
public class SubmitPushAliasTaskMark extends ATaskMark {

    private final String alias;

    public SubmitPushAliasTaskMark(String alias) {
        this.alias = alias;
    }
}
