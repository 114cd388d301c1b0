/*
 * Runs when the periodic job fires. If NetUtils reports that DaemonService is not running, it
 * starts the service with the keeper start action, limited to this app's package.
 */
package com.dalneno.android.news.push.keeplive;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.util.NetUtils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScheduleService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!NetUtils.isServiceRunning(this, "com.dalneno.android.news.push.keeplive.DaemonService")) {
            Intent i = new Intent("com.dalneno.buzz.KEEPER_ACTION_START_SERVICE");
            i.setPackage(getApplication().getPackageName());
            startService(i);
        }
        // Returning false tells the system the work is already done, so the job is finished at
        // once.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (MobLog.DEBUG) {
            MobLog.d("ScheduleService", "onStopJob(): params = [" + params + "]");
        }
        return false;
    }
}
