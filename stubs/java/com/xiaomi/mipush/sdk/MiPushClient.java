package com.xiaomi.mipush.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi MiPush client SDK (not served by any registry): the MiPushClient members
 * the app calls. It keeps this install's registration id and the paused state in
 * SharedPreferences, shows notification messages itself and hands registration results, messages
 * and notification taps to the app's PushMessageReceiver through the broadcasts of the real SDK
 * (com.xiaomi.mipush.RECEIVE_MESSAGE and MESSAGE_ARRIVED, sent to the app's own package).
 */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    static final String EXTRA_MESSAGE = "mipush_payload";
    static final String EXTRA_COMMAND = "mipush_command";

    private static final String TAG = "MiPush";
    private static final String PREFS = "mipush";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_PAUSED = "paused";
    private static final String CHANNEL_ID = "mipush";

    private static int lastNotifyId = 0;

    /**
     * Registers this install: its registration id is made once and kept, and every call reports it
     * as a register command with result 0. The push client that selects MiPush calls this.
     */
    public static void registerPush(Context context) {
        SharedPreferences prefs = prefs(context);
        String registrationId = prefs.getString(KEY_REGISTRATION_ID, null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
        }
        MiPushCommandMessage command = new MiPushCommandMessage(COMMAND_REGISTER, 0,
                Collections.singletonList(registrationId));
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.putExtra(EXTRA_COMMAND, command);
        send(context, intent);
    }

    /**
     * Pauses push: messages are dropped until resumePush. The category is not used.
     */
    public static void pausePush(Context context, String category) {
        prefs(context).edit().putBoolean(KEY_PAUSED, true).apply();
    }

    public static void resumePush(Context context, String category) {
        prefs(context).edit().putBoolean(KEY_PAUSED, false).apply();
    }

    /**
     * Removes the notification that MiPush showed for a message.
     */
    public static void clearNotification(Context context, int notifyId) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notifyId);
    }

    /**
     * Reports that the user opened a message. The stand-in has no MiPush server to count it, so
     * the report goes to the log.
     */
    public static void reportMessageClicked(Context context, MiPushMessage message) {
        Log.d(TAG, "message clicked: " + message);
    }

    /**
     * Where a message that the MiPush server sent to this install comes in, unless push is paused.
     * A pass-through message goes straight to the receiver. A notification message is shown as a
     * notification and reported as arrived; tapping the notification hands it to the receiver as
     * clicked.
     */
    public static void deliverMessage(Context context, String content, boolean passThrough) {
        if (prefs(context).getBoolean(KEY_PAUSED, false)) {
            return;
        }
        MiPushMessage message = new MiPushMessage(content, ++lastNotifyId, passThrough);
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.putExtra(EXTRA_MESSAGE, message);
        if (passThrough) {
            send(context, intent);
            return;
        }
        intent.setPackage(context.getPackageName());
        PendingIntent click = PendingIntent.getBroadcast(context, message.getNotifyId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, TAG,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(message.getNotifyId(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(content)
                .setContentIntent(click)
                .setAutoCancel(true)
                .build());

        Intent arrived = new Intent(ACTION_MESSAGE_ARRIVED);
        arrived.putExtra(EXTRA_MESSAGE, message);
        send(context, arrived);
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
