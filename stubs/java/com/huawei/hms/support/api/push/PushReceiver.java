package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.hms.agent.HMSAgent;

/**
 * Stand-in for the Huawei HMS push SDK (not served by any registry): the base of the app's HMS
 * receivers. It turns the HMS push broadcasts (token, pass-through message, notification tap) into
 * its callbacks (messages and taps only while HMSAgent.Push lets them through); each callback does
 * nothing by default.
 */
public class PushReceiver extends BroadcastReceiver {
    /** Action of the broadcast that carries this install's push token. */
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String EXTRA_TOKEN = "device_token";
    private static final String ACTION_PUSH_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    private static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    private static final String EXTRA_MESSAGE = "msg_data";

    /**
     * Events that onEvent reports.
     */
    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String token = intent.getStringExtra(EXTRA_TOKEN);
        if (ACTION_TOKEN.equals(intent.getAction())) {
            onToken(context, token, intent.getExtras());
        } else if (ACTION_PUSH_MESSAGE.equals(intent.getAction()) && HMSAgent.a.receivesNormalMsg()) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MESSAGE), token);
        } else if (ACTION_CLICK.equals(intent.getAction()) && HMSAgent.a.receivesNotifyMsg()) {
            onEvent(context, Event.NOTIFICATION_OPENED, intent.getExtras());
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
