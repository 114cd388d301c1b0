package com.peng.one.push;

import android.content.Context;
import android.content.Intent;

import com.peng.one.push.entity.OnePushCommand;
import com.peng.one.push.entity.OnePushMsg;
import com.peng.one.push.receiver.BaseOnePushReceiver;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for OnePush (com.peng.one.push, not served by any registry): OneRepeater, which the app
 * names by its short name b_2. The vendor receivers call it to hand command results, notifications
 * and messages to the app's BaseOnePushReceiver, as broadcasts to the app's own package.
 */
public class b_2 {

    /**
     * transmitCommandResult. A successful registration also keeps its token in OnePushCache.
     */
    public static void a(Context context, int type, int resultCode, String token, String extraMsg,
            String error) {
        if (type == OnePushCommand.TYPE_REGISTER && resultCode == OnePushCommand.RESULT_OK) {
            com.peng.one.push.a.a.putToken(context, token);
        }
        send(context, BaseOnePushReceiver.ACTION_RECEIVE_COMMAND_RESULT,
                new OnePushCommand(type, resultCode, token, extraMsg, error));
    }

    /**
     * transmitNotificationClick: the user opened a notification.
     */
    public static void a(Context context, int notifyId, String title, String content,
            String extraMsg, Map<String, String> keyValue) {
        send(context, BaseOnePushReceiver.ACTION_RECEIVE_NOTIFICATION_CLICK,
                new OnePushMsg(notifyId, title, content, null, extraMsg, keyValue));
    }

    /**
     * transmitNotification: a notification was shown.
     */
    public static void b(Context context, int notifyId, String title, String content,
            String extraMsg, Map<String, String> keyValue) {
        send(context, BaseOnePushReceiver.ACTION_RECEIVE_NOTIFICATION,
                new OnePushMsg(notifyId, title, content, null, extraMsg, keyValue));
    }

    /**
     * transmitMessage: a pass-through message arrived.
     */
    public static void transmitMessage(Context context, String msg, String extraMsg,
            Map<String, String> keyValue) {
        send(context, BaseOnePushReceiver.ACTION_RECEIVE_MESSAGE,
                new OnePushMsg(0, null, null, msg, extraMsg, keyValue));
    }

    private static void send(Context context, String action, Serializable data) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(BaseOnePushReceiver.EXTRA_DATA, data);
        context.sendBroadcast(intent);
    }
}
