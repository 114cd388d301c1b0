/*
 * Extracts the finished-task record under result.finishTask into a MissionItem, and
 * getFinishedTask stays null when either object is missing.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 完成任务
 * </pre>
 */

public class FinishTaskParser extends ACheckableJsonParser {

    private MissionItem finishedTask;

    @Override
    public void parserContent(JSONObject jContent) throws Exception {
        JSONObject result = jContent.optJSONObject("result");
        if (result == null) return;
        JSONObject jFinishTask = result.optJSONObject("finishTask");
        if (jFinishTask == null) return;

        finishedTask = parseFinishTask(jFinishTask);

    }

    public MissionItem getFinishedTask() {
        return finishedTask;
    }

    /**
     * Static, so it needs no parser instance. Missing numbers read as 0 and missing booleans as
     * false. The item id comes from taskId, not id, and the submit status comes from the success
     * field.
     */
    public static MissionItem parseFinishTask(JSONObject jFinishTask) {
        MissionItem mission = new MissionItem();
        mission.setId(jFinishTask.optLong("taskId"));
        mission.setHaveFinished(jFinishTask.optBoolean("haveFinished"));
        mission.setRewardCoins(jFinishTask.optInt("rewardCoins"));
        mission.setNextRewardCoins(jFinishTask.optInt("nextRewardCoins"));
        mission.setRewardPower(jFinishTask.optInt("rewardPower"));
        mission.setName(jFinishTask.optString("taskName"));
        mission.setTaskSubmitStatus(jFinishTask.optBoolean("success"));
        return mission;
    }
}
