package com.dalneno.android.news.bean;

import android.text.TextUtils;

import com.dalneno.base.android.mob.bean.Identifiable;

/**
 * 任务: a mission of the task center (sign-in 1000001, timed task 1000002, reading, sharing ...),
 * as the mission list gives it and as a submit updates it. A submit result also says whether the
 * submit succeeded (taskSubmitStatus), and binding an inviter carries the inviter in extraInfo.
 */
public class MissionItem implements Identifiable {

    private long id;
    private String name;
    private boolean haveFinished;
    private boolean taskSubmitStatus;
    private int rewardCoins;
    private int nextRewardCoins;
    private int rewardPower;
    private int maxCount;
    private long startTime;
    private long endTime;
    private int readSeconds;
    /**
     * Milliseconds between two runs of a repeating mission.
     */
    private long intervals;
    private int minCoins;
    private int maxCoins;
    /**
     * Milliseconds left until the mission can run again; 0 when it can run now.
     */
    private long restSeconds;
    private Object extraInfo;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getHaveFinished() {
        return haveFinished;
    }

    public void setHaveFinished(boolean haveFinished) {
        this.haveFinished = haveFinished;
    }

    public boolean isTaskSubmitStatus() {
        return taskSubmitStatus;
    }

    public void setTaskSubmitStatus(boolean taskSubmitStatus) {
        this.taskSubmitStatus = taskSubmitStatus;
    }

    public int getRewardCoins() {
        return rewardCoins;
    }

    public void setRewardCoins(int rewardCoins) {
        this.rewardCoins = rewardCoins;
    }

    public void setNextRewardCoins(int nextRewardCoins) {
        this.nextRewardCoins = nextRewardCoins;
    }

    public void setRewardPower(int rewardPower) {
        this.rewardPower = rewardPower;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Seconds of reading that a reading mission asks for.
     */
    public int getReadSeconds() {
        return readSeconds;
    }

    public void setReadSeconds(int readSeconds) {
        this.readSeconds = readSeconds;
    }

    public long getIntervals() {
        return intervals;
    }

    public void setIntervals(long intervals) {
        this.intervals = intervals;
    }

    public void setMinCoins(int minCoins) {
        this.minCoins = minCoins;
    }

    public void setMaxCoins(int maxCoins) {
        this.maxCoins = maxCoins;
    }

    public long getRestSeconds() {
        return restSeconds;
    }

    public void setRestSeconds(long restSeconds) {
        this.restSeconds = restSeconds;
    }

    /**
     * The inviter (a MasterUser) when the mission came back from binding one; otherwise null.
     */
    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Takes over the state that a submit result reports, so the cached mission that screens hold
     * shows it: finished and submit status, the coins and power paid, and, when the result has
     * them, its name and inviter. The rules and times of the cached mission stay.
     */
    public void update(MissionItem result) {
        haveFinished = result.haveFinished;
        taskSubmitStatus = result.taskSubmitStatus;
        rewardCoins = result.rewardCoins;
        nextRewardCoins = result.nextRewardCoins;
        rewardPower = result.rewardPower;
        if (!TextUtils.isEmpty(result.name)) {
            name = result.name;
        }
        if (result.extraInfo != null) {
            extraInfo = result.extraInfo;
        }
    }
}
