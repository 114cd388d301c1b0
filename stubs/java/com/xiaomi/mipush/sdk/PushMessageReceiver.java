package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi MiPush client SDK (not served by any registry): the base of the app's
 * MiPush receiver. It turns the broadcasts of MiPushClient into its callbacks; each callback does
 * nothing by default.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Each callback below runs on the main thread, where onReceive gets MiPushClient's broadcast.
     * The MiPush SDK instead runs its receiver callbacks off the UI thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
        if (MiPushClient.ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (MiPushClient.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            MiPushCommandMessage command =
                    (MiPushCommandMessage) intent.getSerializableExtra(MiPushClient.EXTRA_COMMAND);
            if (command != null) {
                onCommandResult(context, command);
                if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                    onReceiveRegisterResult(context, command);
                }
            } else if (message.isPassThrough()) {
                onReceivePassThroughMessage(context, message);
            } else {
                onNotificationMessageClicked(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
