/*
 * Serializable record of mining time lengths for an author, a master and the current user, tied to
 * one task id and name; all six values come through the only constructor.
 */
package com.dalneno.android.contentsdk.bean;

import java.io.Serializable;

public class MiningItem implements Serializable {
    private long authorId = 0;
    private long authorMiningTimeLength = 0;
    private long masterMiningTimeLength = 0;
    private long myMiningTimeLength = 0;
    /**
     * Static fields are not written out by Java serialization, and these four belong to the class
     * rather than to any one item.
     */
    public static String TASK_ID_READ = "task1000019";
    public static String TASK_ID_LIKE = "task2000022";
    public static String TASK_ID_COMMENT = "task2000021";
    public static String TASK_ID_SHARE = "task2000027";

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public long getAuthorMiningTimeLength() {
        return authorMiningTimeLength;
    }

    public void setAuthorMiningTimeLength(long authorMiningTimeLength) {
        this.authorMiningTimeLength = authorMiningTimeLength;
    }

    public long getMasterMiningTimeLength() {
        return masterMiningTimeLength;
    }

    public void setMasterMiningTimeLength(long masterMiningTimeLength) {
        this.masterMiningTimeLength = masterMiningTimeLength;
    }

    public long getMyMiningTimeLength() {
        return myMiningTimeLength;
    }

    public void setMyMiningTimeLength(long myMiningTimeLength) {
        this.myMiningTimeLength = myMiningTimeLength;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * Declared after the accessors but initialized like the others; every default here is
     * overwritten, because the sole constructor assigns all six fields.
     */
    private long taskId = 0;
    private String taskName = "";

    /**
     * No no-argument constructor exists, so every creation must supply all six values; taskName is
     * stored as passed, null included.
     */
    public MiningItem(long authorId, long authorMiningTimeLength, long masterMiningTimeLength, long myMiningTimeLength, long taskId, String taskName) {
        this.authorId = authorId;
        this.authorMiningTimeLength = authorMiningTimeLength;
        this.masterMiningTimeLength = masterMiningTimeLength;
        this.myMiningTimeLength = myMiningTimeLength;
        this.taskId = taskId;
        this.taskName = taskName;
    }
}
