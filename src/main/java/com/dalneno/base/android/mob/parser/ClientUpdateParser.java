package com.dalneno.base.android.mob.parser;

import com.dalneno.base.android.mob.bean.ClientUpdateBean;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * Reads the answer to the update check: result {versionCode, versionName, content, forceUpdate,
 * downloadType, url}. An empty result means there is no newer version; the check then fails with
 * NO_UPDATE, which the update screens show as "up to date".
 */
public class ClientUpdateParser extends ACheckableJsonParser {

    public static final int NO_UPDATE = 204;

    private ClientUpdateBean updateInfo;

    @Override
    protected void parserContent(JSONObject root) throws Exception {
        JSONObject result = root.optJSONObject("result");
        if (result == null || result.length() == 0) {
            throw new ActionException(NO_UPDATE, "no update");
        }
        updateInfo = new ClientUpdateBean();
        updateInfo.setVersionCode(result.optInt("versionCode"));
        updateInfo.setVersionName(result.optString("versionName"));
        updateInfo.setContent(result.optString("content"));
        updateInfo.setForceUpdate(result.optString("forceUpdate"));
        updateInfo.setDownloadType(result.optInt("downloadType"));
        updateInfo.setUrl(result.optString("url"));
    }

    public ClientUpdateBean getUpdateInfo() {
        return updateInfo;
    }
}
