/*
 * Receives the install-referrer broadcast and passes it to every other receiver in this app's
 * package that is registered for the same action. It then handles the referrer itself. Handling
 * happens only while the advert module's preferences mark the referrer as pending: it saves the
 * referrer, starts the submit task with this receiver as listener, posts a message to the
 * application and clears the pending flag. When the submit task reports back, receiveResult posts
 * the stored referrer again and, on task status 0, stores an empty referrer. The sharedPrefManager
 * field carries the preference manager from handleReferrer to that callback.
 */
package com.dalneno.android.news.advert.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Message;

import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.R;
import com.dalneno.android.news.advert.pref.AdSharedPrefManager;
import com.dalneno.android.news.advert.task.TaskMarkPool;
import com.dalneno.android.news.advert.task.mark.SubmitReferrerTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

public class InstallReceiver extends BroadcastReceiver implements TaskResultListener {
    public static final String TAG = "InstallReceiver";

    private AdSharedPrefManager sharedPrefManager;

    public InstallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 转发给本应用内其他 INSTALL_REFERRER 接收器
        List<ResolveInfo> intentReceivers = context.getPackageManager().queryBroadcastReceivers(
                new Intent("com.android.vending.INSTALL_REFERRER"), 0);
        // A match is forwarded only if it is in this app's package, the incoming action is the
        // referrer action, and it is not this class, so this receiver never calls itself.
        for (ResolveInfo receiver : intentReceivers) {
            BroadcastReceiver broadcastReceiver;
            String action = intent.getAction();
            if (receiver.activityInfo.packageName.equals(context.getPackageName()) &&
                    "com.android.vending.INSTALL_REFERRER".equals(action) && !getClass().getName().equals(receiver.activityInfo.name)) {
                try {
                    // Each target is built by reflection with its no-argument constructor and
                    // given the same context and intent. Any failure, such as a missing class or a
                    // throwing constructor, is swallowed so the remaining receivers and this
                    // receiver's own handling still run.
                    Class<?> receiverClass = Class.forName(receiver.activityInfo.name);
                    Object receiverObject = receiverClass.newInstance();
                    broadcastReceiver = (BroadcastReceiver) receiverObject;
                    broadcastReceiver.onReceive(context, intent);
                } catch (Throwable throwable) {
                    // 忽略无法转发的接收器
                }
            }
        }

        // Own handling runs after forwarding, and its exceptions are printed, not rethrown.
        try {
            handleReferrer(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when the intent has no referrer extra or carries a different action.
     */
    private void handleReferrer(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.android.vending.INSTALL_REFERRER".equals(action)) {
            // The advert sub-module is looked up by its registered key. Its preference manager is
            // kept in the field because receiveResult reads it later.
            AdModule adModule = (AdModule) AMApplication.getInstance().getSubModule("advert_module");
            sharedPrefManager = adModule.getADSharedPrefManager();
            // While the flag is false, later broadcasts only log. The referrer is saved before the
            // submit call so that the result callback can read it back from preferences.
            if(sharedPrefManager.isReferrerPending()){
                sharedPrefManager.saveReferrer(referrer);
                TaskMarkPool taskMarkPool = adModule.getTaskMarkPool();
                SubmitReferrerTaskMark submitReferrerTaskMark = taskMarkPool.getSubmitReferrerTaskMark();
                // The pool returns one shared SubmitReferrerTaskMark, so if a submission is
                // already running, the dispatcher attaches this listener to it instead of starting
                // another.
                adModule.getServiceWraper().submitReferrer(this, submitReferrerTaskMark, referrer);
                // A failure in the application's message handling is printed so that the pending
                // flag below is still cleared.
                try {
                    Message msg = Message.obtain();
                    msg.what = R.id.msg_advert_receiver_referrer;
                    msg.obj = referrer;
                    AMApplication.getInstance().handleMobMessage(msg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Cleared once the submit call returns, whatever the outcome of the task.
                sharedPrefManager.setReferrerPending(false);
            }
            if (MobLog.DEBUG) {
                MobLog.d(TAG, "onSelfHandle referrer：" + referrer);
            }
        }
    }

    @Override
    public void receiveResult(ATaskMark marker, ActionException exception, Object result) {
        if (marker instanceof SubmitReferrerTaskMark) {
            reportReferrer();
            if (marker.getTaskStatus() == 0) {
                sharedPrefManager.saveReferrer("");
            } else {
                int status = marker.getTaskStatus();
            }
        }
    }

    /**
     * Reads the referrer from preferences rather than from the broadcast, so it sees the value
     * saved in handleReferrer.
     */
    private void reportReferrer() {
        String referrer = sharedPrefManager.getReferrer();
        Message msg = Message.obtain();
        msg.what = R.id.msg_advert_report_referrer;
        msg.obj = referrer;
        AMApplication.getInstance().handleMobMessage(msg);
    }
}
