package com.peng.one.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peng.one.push.entity.OnePushCommand;
import com.peng.one.push.entity.OnePushMsg;

/**
 * Stand-in for OnePush (com.peng.one.push, not served by any registry): the base of the app's
 * OnePush receiver. It turns the broadcasts of OneRepeater (the actions below, which the receiver's
 * manifest entry lists) into its callbacks.
 */
public abstract class BaseOnePushReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_NOTIFICATION = "com.peng.one.push.ACTION_RECEIVE_NOTIFICATION";
    public static final String ACTION_RECEIVE_NOTIFICATION_CLICK = "com.peng.one.push.ACTION_RECEIVE_NOTIFICATION_CLICK";
    public static final String ACTION_RECEIVE_MESSAGE = "com.peng.one.push.ACTION_RECEIVE_MESSAGE";
    public static final String ACTION_RECEIVE_COMMAND_RESULT = "com.peng.one.push.ACTION_RECEIVE_COMMAND_RESULT";
    public static final String EXTRA_DATA = "one_push_data";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE_COMMAND_RESULT.equals(action)) {
            a(context, (OnePushCommand) intent.getSerializableExtra(EXTRA_DATA));
        } else if (ACTION_RECEIVE_NOTIFICATION.equals(action)) {
            onReceiveNotification(context, (OnePushMsg) intent.getSerializableExtra(EXTRA_DATA));
        } else if (ACTION_RECEIVE_NOTIFICATION_CLICK.equals(action)) {
            a(context, (OnePushMsg) intent.getSerializableExtra(EXTRA_DATA));
        } else if (ACTION_RECEIVE_MESSAGE.equals(action)) {
            b(context, (OnePushMsg) intent.getSerializableExtra(EXTRA_DATA));
        }
    }

    /**
     * A notification was shown; nothing to do by default.
     */
    public void onReceiveNotification(Context context, OnePushMsg msg) {
    }

    /**
     * onReceiveNotificationClick: the user opened a notification.
     */
    public abstract void a(Context context, OnePushMsg msg);

    /**
     * onReceiveMessage: a pass-through message arrived.
     */
    public abstract void b(Context context, OnePushMsg msg);

    /**
     * onCommandResult: the result of a command such as register.
     */
    public abstract void a(Context context, OnePushCommand command);
}
