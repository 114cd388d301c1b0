package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks finishing one mission (postMissionItem). Its status tells the mission handlers whether
 * the mission is being posted (1) or was posted or is already finished (0).
 */
public class MissionTaskMark extends ATaskMark {

    private final long missionItemId;

    public MissionTaskMark(long missionItemId) {
        this.missionItemId = missionItemId;
    }

    public long getMissionItemId() {
        return missionItemId;
    }
}
