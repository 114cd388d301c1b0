/*
 * Builds a MissionItem from result.bindresult and, when result.master is present, attaches a
 * MasterUser built from it as the mission's extra info. The mission must exist before the master
 * step, which is why bindresult is checked first. A missing master still leaves the mission
 * available from getMission, while a missing result or bindresult leaves it null.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.auth.bean.MasterUser;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * 任务解析
 */
public class MissionParser extends ACheckableJsonParser {

    private MissionItem mission;

    @Override
    protected void parserContent(JSONObject object) throws Exception {

        JSONObject resultObject = object.optJSONObject("result");

        if (resultObject == null)
            return;

        JSONObject bindresultObject = resultObject.optJSONObject("bindresult");
        if (bindresultObject == null)
            return;

        mission = parseMission(bindresultObject);

        JSONObject masterObject = resultObject.optJSONObject("master");
        if (masterObject == null)
            return;
        MasterUser masterUser = parseMasterUser(masterObject);

        mission.setExtraInfo(masterUser);

    }

    public MissionItem getMission() {
        return mission;
    }

    /**
     * 得到任务的信息
     */
    private MissionItem parseMission(JSONObject jsonObject) {

        MissionItem mission = new MissionItem();
        mission.setId(jsonObject.optLong("taskId"));
        mission.setHaveFinished(jsonObject.optBoolean("success"));
        mission.setRewardCoins(jsonObject.optInt("rewardCoins"));
        mission.setName(jsonObject.optString("taskName",""));
        mission.setHaveFinished(jsonObject.optBoolean("haveFinished"));

        return mission;

    }

    /**
     * 得到登录需要的token 等
     */
    private MasterUser parseMasterUser(JSONObject masterObject) {

        // Copies mobile into telephone and uid into userId, and reads name and token under the
        // same keys; absent keys become empty strings.
        MasterUser masterUser =  new MasterUser();
        masterUser.setTelephone(masterObject.optString("mobile"));
        masterUser.setName(masterObject.optString("name"));
        masterUser.setToken(masterObject.optString("token"));
        masterUser.setUserId(masterObject.optString("uid"));
        return masterUser;

    }



}
