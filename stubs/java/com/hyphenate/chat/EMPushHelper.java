package com.hyphenate.chat;

import com.hyphenate.util.EMLog;

/**
 * Stand-in for the Hyphenate chat SDK (see EMClient): takes the token of the vendor push client
 * for the chat's offline messages. The app reaches it by reflection.
 */
public class EMPushHelper {
    private static final EMPushHelper instance = new EMPushHelper();

    public static EMPushHelper getInstance() {
        return instance;
    }

    /**
     * The local client has no offline push, so the token only goes to the log.
     */
    public void onReceiveToken(String token) {
        EMLog.d("EMPushHelper", "push token " + token);
    }
}
