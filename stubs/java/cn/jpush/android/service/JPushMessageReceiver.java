package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/**
 * Stand-in for the JPush Android client SDK (not served by any registry): the receiver of tag,
 * alias and mobile-number results. The default handling of each result does nothing.
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    /**
     * The stand-in runs no tag, alias or mobile-number operation (the app starts none), so no
     * result broadcast ever arrives to be handed on.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
