package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hyphenate chat SDK (see EMClient): the logged-in account's offline push
 * settings and push nickname, in memory.
 */
public class EMPushManager {
    private final EMClient client;
    private volatile EMPushConfigs pushConfigs;
    private volatile String pushNickname;

    EMPushManager(EMClient client) {
        this.client = client;
    }

    /**
     * The settings last fetched or changed, or null before that.
     */
    public EMPushConfigs getPushConfigs() {
        return pushConfigs;
    }

    public EMPushConfigs getPushConfigsFromServer() throws HyphenateException {
        client.checkLoggedIn();
        if (pushConfigs == null) {
            pushConfigs = new EMPushConfigs(false);
        }
        return pushConfigs;
    }

    /**
     * Turns offline push off (do not disturb). The local client sends no offline push at any
     * hour, so the hours are not kept.
     */
    public void disableOfflinePush(int startHour, int endHour) throws HyphenateException {
        client.checkLoggedIn();
        pushConfigs = new EMPushConfigs(true);
    }

    public void enableOfflinePush() throws HyphenateException {
        client.checkLoggedIn();
        pushConfigs = new EMPushConfigs(false);
    }

    /**
     * The groups whose offline push is off. The app turns it off for no group.
     */
    public List<String> getNoPushGroups() {
        return new ArrayList<String>();
    }

    /**
     * Sets the name that offline pushes show for the user. False when no one is logged in or the
     * name is empty.
     */
    public boolean updatePushNickname(String nickname) {
        if (client.getCurrentUser() == null || TextUtils.isEmpty(nickname)) {
            return false;
        }
        pushNickname = nickname;
        return true;
    }
}
