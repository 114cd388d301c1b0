/*
 * Parses result.myTasks into MissionItem objects through parseMission, keeping array order and
 * skipping entries that are not JSON objects. parseMission copies the basic task fields, the
 * optional rules (read time, interval and coin range) and an optional rest time.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 任务列表
 * </pre>
 */

public class MissionListParser extends ACheckableJsonParser {

    private List<MissionItem> missions = new ArrayList<>();

    @Override
    public void parserContent(JSONObject jContent) throws Exception {
        JSONObject result = jContent.optJSONObject("result");
        if (result == null) return;
        JSONArray myTasks = result.optJSONArray("myTasks");
        if (myTasks == null) return;

        JSONObject jMission;
        MissionItem mission;
        int size = myTasks.length();
        for (int i = 0; i < size; i++) {
            jMission = myTasks.optJSONObject(i);
            if (jMission == null) continue;
            mission = parseMission(jMission);
            if (mission != null) missions.add(mission);
        }
    }

    /**
     * Static, so subclasses and callers need no instance. Fields read with opt methods default to
     * 0, false or the empty string when absent.
     */
    protected static MissionItem parseMission(JSONObject jMission) {
        MissionItem mission = new MissionItem();
        mission.setId(jMission.optLong("id"));
        mission.setHaveFinished(jMission.optBoolean("haveFinished"));
        mission.setRewardCoins(jMission.optInt("rewardCoins"));
        mission.setMaxCount(jMission.optInt("maxCount"));
        mission.setRewardPower(jMission.optInt("rewardPower"));
        mission.setStartTime(jMission.optLong("startTime"));
        mission.setEndTime(jMission.optLong("endTime"));
        mission.setName(jMission.optString("name"));
        JSONObject jRules = jMission.optJSONObject("rules");
        if (jRules != null) {
            // Unlike the other rule fields, readSeconds is always set when rules exist, and is 0
            // when the key is absent.
            mission.setReadSeconds(jRules.optInt("readSeconds"));
            // intervals arrives in seconds and is stored in milliseconds, so 30 becomes 30000.
            // When the key is absent the setter is not called and the item keeps its default.
            if (jRules.has("intervals")) {
                mission.setIntervals(jRules.optLong("intervals") * 1000);
            }
            // Each coin bound is set only when present, so a missing bound keeps the item's
            // default rather than 0.
            if (jRules.has("minCoins")) mission.setMinCoins(jRules.optInt("minCoins"));
            if (jRules.has("maxCoins")) mission.setMaxCoins(jRules.optInt("maxCoins"));
        }

        if (jMission.has("restSeconds")) {
            // Converted from seconds to milliseconds: restSeconds 90 becomes 90000.
            mission.setRestSeconds(jMission.optLong("restSeconds") * 1000);
        }
        return mission;
    }

    public List<MissionItem> getMissions() {
        return missions;
    }

}
