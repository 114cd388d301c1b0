/*
 * Runs the daemon service's start and exit callbacks. On the start action it arms a periodic
 * wake-up, registers a receiver for screen, connectivity and power events, and posts a delayed
 * message through the application. On API 21 and above the wake-up is a JobScheduler job that runs
 * ScheduleService. Below API 21 it is an inexact repeating alarm that resends the start action to
 * the service. On exit the receiver is unregistered.
 */
package com.dalneno.android.news.push.keeplive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Process;
import android.os.SystemClock;

import com.dalneno.android.news.R;
import com.dalneno.android.news.push.PullMsgBroadcast;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.MobServiceCallback;
import com.dalneno.base.android.mob.MobStateService;

/**
 * DaemonService 的处理逻辑
 */
public class DaemonServicePart implements MobServiceCallback {
    private static final String TAG = DaemonServicePart.class.getSimpleName();
    private AMApplication imContext;
    /**
     * Set to true only in the API 21+ path. On older devices the alarm is therefore cancelled and
     * re-armed on every start request.
     */
    private boolean hasStartKeeper = false;

    /**
     * 8 * 3600 * 1000 = 28,800,000 ms. This is both the job period and the alarm's first delay and
     * repeat interval.
     */
    private static final long WAKE_INTERVAL = 8 * 3600 * 1000;//唤醒间隔8小时
    /**
     * The pid is read when the class loads and is used as the PendingIntent request code. The same
     * code is needed to cancel an earlier alarm.
     */
    private static final int SERVICE_ID = Process.myPid();
    private static final long DELAY_TIME = 3 * 1000; //延迟3s

    private PullMsgBroadcast pullMsgBroadcast;

    public DaemonServicePart(AMApplication imContext) {
        this.imContext = imContext;
    }

    @Override
    public void handleServiceRequest(Intent intent, int groupId) {
        switch (intent.getAction()) {
            case "com.dalneno.buzz.KEEPER_ACTION_START_SERVICE":
                // The timer and the receiver are set up at most once per instance. The delayed
                // activity message runs on every start request.
                if (!hasStartKeeper) {
                    startKeeperTimer();
                }
                if (pullMsgBroadcast == null) {
                    registerPushBroadcast();
                }
                tryStartOnePxActivity();
                break;
        }
    }

    private void tryStartOnePxActivity() {
        // The message carries no payload. The application handles it 3,000 ms after posting.
        imContext.handleMobEmptyDelayMessage(R.id.msg_start_one_px_activity, DELAY_TIME);
    }

    @Override
    public void handleServiceExit() {
        unregisterPushBroadcast();
    }

    private void registerPushBroadcast() {
        pullMsgBroadcast = new PullMsgBroadcast();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        screenFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        imContext.registerReceiver(pullMsgBroadcast, screenFilter);
    }

    private void unregisterPushBroadcast() {
        // The guard prevents unregistering a receiver that was never registered.
        if (pullMsgBroadcast != null) {
            imContext.unregisterReceiver(pullMsgBroadcast);
        }
    }

    private void startKeeperTimer() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                hasStartKeeper = true;
                JobScheduler scheduler = (JobScheduler) imContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // cancelAll removes all of this app's scheduled jobs, so repeated calls leave one
                // periodic job rather than piling them up.
                scheduler.cancelAll();
                JobInfo.Builder builder = new JobInfo.Builder(1024,
                        new ComponentName(imContext.getPackageName(), ScheduleService.class.getName()));
                builder.setPeriodic(WAKE_INTERVAL);
                builder.setPersisted(false);
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                int schedule = scheduler.schedule(builder.build());
                // A result of 0 or below means scheduling failed. This is only logged, and only in
                // debug builds.
                if (schedule <= 0 && MobLog.DEBUG) {
                    MobLog.w(TAG, "schedule error！");
                }
            } else {
                Intent i = new Intent("com.dalneno.buzz.KEEPER_ACTION_START_SERVICE");
                i.setPackage(imContext.getPackageName());
                PendingIntent pendingIntent = PendingIntent.getService(imContext, SERVICE_ID, i, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager am = (AlarmManager) imContext.getSystemService(Context.ALARM_SERVICE);
                // Cancelling first drops any alarm that matches this PendingIntent, so re-arming
                // replaces it instead of adding a second one.
                am.cancel(pendingIntent);
                // ELAPSED_REALTIME_WAKEUP counts time since boot and wakes the device. The first
                // firing is one full interval after now.
                am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + WAKE_INTERVAL, WAKE_INTERVAL, pendingIntent);
            }
        } catch (Exception e) {
            if (MobLog.DEBUG) {
                MobLog.e(TAG, "e:" + e);
            }
        }

        // Enables MobStateService in the manifest at runtime. DONT_KILL_APP keeps the running
        // process alive while the state changes.
        imContext.getPackageManager().setComponentEnabledSetting(new ComponentName(imContext.getPackageName(), MobStateService.class.getName()),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
