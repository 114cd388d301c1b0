/*
 * Counts reading time for a mission in 5-second ticks and, once the count reaches the mission's
 * read seconds, posts the mission with the stored submit info. start resets the count and the
 * mission mark, then queues message 5. Each handled message adds 5000 ms and checks the threshold
 * but queues nothing further, so later ticks come only from scheduleCheck or start.
 */
package com.dalneno.android.news.mission;

import android.os.Message;

import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.bean.NewsSubmitBaseInfoItem;
import com.dalneno.android.news.task.mark.MissionTaskMark;

public class ReadRewardHandler extends MissionHandler {
    private static long DEFAULT_DELAY = 5000;

    private MissionItem mission;
    private NewsSubmitBaseInfoItem submitInfo;
    private long elapsedMillis = 0;
    private long lastCheckMillis = 0;

    public ReadRewardHandler(MissionItem mission) {
        this.mission = mission;
    }

    public void scheduleCheck() {
        if (isMissionNotStarted(mission)) {
            return;
        }

        if (!isThrottleElapsed()) {
            return;
        }

        // Queued only when the mission mark's status is not 0 and at least 5000 ms have passed
        // since the last accepted call.
        sendEmptyMessageDelayed(5, DEFAULT_DELAY);
    }

    private boolean isThrottleElapsed() {
        // The first call always passes because lastCheckMillis starts at 0; a passing call records
        // the current time for the next comparison.
        if (System.currentTimeMillis() - lastCheckMillis < 5000) {
            return false;
        }

        lastCheckMillis = System.currentTimeMillis();

        return true;
    }

    public void start() {
        elapsedMillis = 0;
        resetMission(mission);
        sendEmptyMessageDelayed(5, DEFAULT_DELAY);
    }

    public void stop() {
        removeMessages(5);
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message adds the full delay, whatever its what value or the time it actually
        // waited.
        elapsedMillis += DEFAULT_DELAY;

        checkReadTime(mission);
    }

    private void checkReadTime(MissionItem mission) {
        // Example: 30 read seconds gives 30000 ms, which is reached after six ticks.
        long dbms = mission.getReadSeconds() * 1000;
        if (elapsedMillis >= dbms) {
            // submitInfo stays null unless setSubmitInfo was called before this point.
            submitMission(mission, submitInfo);
        }
    }

    protected void submitMission(MissionItem mission, NewsSubmitBaseInfoItem submitInfo) {
        if (shouldSkipMission(mission)) {
            return;
        }

        MissionTaskMark taskMark = app.getTaskMarkPool().getMissionTaskMark(mission);
        app.getServiceWrapper().postMissionItem(this, taskMark, mission, submitInfo);
    }

    public void setSubmitInfo(NewsSubmitBaseInfoItem submitInfo) {
        this.submitInfo = submitInfo;
    }
}
