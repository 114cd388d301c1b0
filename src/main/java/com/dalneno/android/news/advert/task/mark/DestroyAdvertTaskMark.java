package com.dalneno.android.news.advert.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the freeing of an ad place's ads when its page closes; callers make a new one each time,
 * with the place's destroy key (AdIdGenerator.buildDestroyKey).
 */
public class DestroyAdvertTaskMark extends ATaskMark {

    private long destroyKey;

    public DestroyAdvertTaskMark(long destroyKey) {
        this.destroyKey = destroyKey;
    }

    @Override
    public String toString() {
        return "DestroyAdvertTaskMark destroyKey: " + destroyKey;
    }
}
