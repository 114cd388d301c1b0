package com.dalneno.android.news.push.jpush;

import android.content.Context;

import com.dalneno.base.android.mob.MobLog;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of JPush tag, alias and mobile-number operations from MyAliasOrTagReceiver.
 * The app starts no such operation itself, so a result only needs to be logged.
 */
public class PushResultDispatcher {

    private static final String TAG = "PushResultDispatcher";

    private static PushResultDispatcher instance;

    public static synchronized PushResultDispatcher getInstance() {
        if (instance == null) {
            instance = new PushResultDispatcher();
        }
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("tag", jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("check tag", jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        log("alias", jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        log("mobile number", jPushMessage);
    }

    private void log(String operation, JPushMessage jPushMessage) {
        if (MobLog.DEBUG) {
            MobLog.d(TAG, operation + " operation result: " + jPushMessage);
        }
    }
}
