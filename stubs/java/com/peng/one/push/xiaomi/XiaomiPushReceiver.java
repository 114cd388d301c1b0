package com.peng.one.push.xiaomi;

import android.content.Context;

import com.peng.one.push.b_2;
import com.peng.one.push.entity.OnePushCommand;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Stand-in for OnePush (com.peng.one.push, not served by any registry): its MiPush receiver, which
 * hands the registration result, notifications and pass-through messages on through OneRepeater.
 */
public class XiaomiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        b_2.transmitMessage(context, message.getContent(), null, null);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        b_2.a(context, message.getNotifyId(), null, message.getContent(), null, null);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        b_2.b(context, message.getNotifyId(), null, message.getContent(), null, null);
    }

    /**
     * A successful registration (result 0) carries the registration id as its token.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        boolean ok = message.getResultCode() == 0;
        b_2.a(context, OnePushCommand.TYPE_REGISTER,
                ok ? OnePushCommand.RESULT_OK : OnePushCommand.RESULT_ERROR,
                ok ? message.getCommandArguments().get(0) : null, null, null);
    }
}
