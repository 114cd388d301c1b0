/*
 * Turns the log-report broadcast into a Message with the msg_news_action_report_log_records id and
 * passes it to the application's handleMobMessage; null intents and other actions are ignored.
 */
package com.dalneno.android.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.MobLog;

/**
 * <pre>
 *     desc   : 日志上报广播接收器
 * </pre>
 */
public class LogReportReceiver extends BroadcastReceiver {
    private AMApplication mobApplication;

    /**
     * The application instance is read once here and reused for every broadcast.
     */
    public LogReportReceiver() {
        mobApplication = AMApplication.getInstance();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MobLog.DEBUG) {
            MobLog.e("LogReportReceiver", "intent: " + intent);
        }

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        Message message = null;

        if (MobLog.DEBUG) {
            MobLog.e("LogReportReceiver", "action: " + action + " intent: " + intent);
        }

        // Only this action creates a message; for any other, message stays null and nothing is
        // forwarded.
        if ("com.dalneno.buzz.ACTION_REPORT_LOG_RECORDS_NOTIFY".equals(action)) {
            message = Message.obtain();
            message.what = R.id.msg_news_action_report_log_records;
        }

        if (message != null) {
            mobApplication.handleMobMessage(message);
        }
    }
}
