/*
 * Chooses which unfinished mission a reading-reward handler or a stay timer should wrap, looking
 * ids up in the application's mission info cache. Each getter picks an id from the greaterThan5
 * flag. It falls back to a fixed second id when the first mission is missing or finished, and
 * returns null if that one fails too.
 */
package com.dalneno.android.news.manager;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.mission.MissionScheduler;
import com.dalneno.android.news.mission.ReadRewardHandler;
import com.dalneno.android.news.mission.StayTimer;
import com.dalneno.base.android.mob.BaseManager;

public class MissionManager extends BaseManager<NewsApplication> {

    private MissionScheduler missionCache = new MissionScheduler();

    public MissionManager(NewsApplication application) {
        super(application);
    }

    public MissionScheduler getMissionCache() {
        return missionCache;
    }

    /**
     * Example: with greaterThan5 true, mission 1000010 is tried first; if it is absent or
     * finished, 1000008 is tried; if that is also unavailable the caller gets null.
     */
    public ReadRewardHandler getPrimaryMission(boolean greaterThan5) {
        ReadRewardHandler missionItem;
        if (greaterThan5) {
            missionItem = findOpenMission(1000010);
        } else {
            missionItem = findOpenMission(1000005);
        }
        if (missionItem == null) { // 没有可用任务时退回到 1000008
            missionItem = findOpenMission(1000008);
        }
        return missionItem;
    }

    public StayTimer getSecondaryMission(boolean greaterThan5) {
        StayTimer missionItem;
        if (greaterThan5) {
            missionItem = findOpenDiamondMission(1000010);
        }else {
            missionItem = findOpenDiamondMission(1000006);
        }
        if (missionItem == null) { // 没有可用任务时退回到 1000011
            missionItem = findOpenDiamondMission(1000011);
        }
        return missionItem;
    }

    /**
     * Absent and finished missions both yield null; each hit builds a new handler around the
     * cached item.
     */
    public ReadRewardHandler findOpenMission(long missionId) {
        MissionItem missionItem = application.getMissionInfoCache().getItem(missionId);
        if (missionItem != null && !missionItem.getHaveFinished()) {
            return new ReadRewardHandler(missionItem);
        }
        return null;
    }

    /**
     * Same lookup rule as findOpenMission, but the hit is wrapped in a StayTimer.
     */
    private StayTimer findOpenDiamondMission(long missionId) {
        MissionItem missionItem = application.getMissionInfoCache().getItem(missionId);
        if (missionItem != null && !missionItem.getHaveFinished()) {
            return new StayTimer(missionItem);
        }
        return null;
    }

    public void release() throws Exception {

    }
}
