/*
 * Counts one-second ticks for a mission and starts the mission once the screen leaves the
 * foreground after at least 80% of the set duration has elapsed. setDuration resets the count and
 * the mission mark, and scheduleCheck queues message 1 unless the mark's status is 0.
 */
package com.dalneno.android.news.mission;

import android.os.Message;

import com.dalneno.android.news.bean.MissionItem;

public class StayTimer extends MissionHandler {
    private MissionItem mission;
    private long durationMillis;
    private long elapsedMillis = 0;
    private boolean inForeground = false;

    public StayTimer(MissionItem mission) {
        this.mission = mission;
    }

    public void setDuration(long seconds) {
        // Converted to milliseconds and compared directly with elapsedMillis, which grows by 1000 each tick.
        this.durationMillis = seconds * 1000;
        elapsedMillis = 0;
        resetMission(mission);
    }

    public void scheduleCheck() {
        if (!isMissionNotStarted(mission)) {
            sendEmptyMessageDelayed(1, 1000);
        }
    }

    public void stop() {
        removeMessages(1);
    }

    public void setInForeground(boolean fg) {
        this.inForeground = fg;

        // Leaving the foreground checks progress immediately instead of waiting for the next tick.
        if (!inForeground) {
            checkProgress();
        }
    }

    private void checkProgress() {
        // Example: a 10-second duration needs 8000 ms elapsed. Below that, ticks keep running in
        // the background and the check repeats each second.
        if ((double) this.durationMillis * 0.8 > (double) this.elapsedMillis) {
            sendEmptyMessageDelayed(1, 1000);
        } else {
            startMission(mission);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        elapsedMillis += 1000;

        // In the foreground the ticks just continue; the threshold is only checked while not in
        // the foreground.
        if (inForeground) {
            sendEmptyMessageDelayed(1, 1000);
        } else {
            checkProgress();
        }
    }
}
