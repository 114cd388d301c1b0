package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks reading one value of the server's key/value config (getValueByKey).
 */
public class GetValueByKeyTaskMark extends ATaskMark {

    private final String key;

    public GetValueByKeyTaskMark(String key) {
        this.key = key;
    }
}
