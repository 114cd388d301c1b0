/*
 * Base activity for the news screens. It wires app-wide messages, the back key and lifecycle
 * events to the shared `app` object. `dispatchMessage` turns mission, reward and push messages
 * into toasts, or closes every screen except the splash. With back interception on, a first back
 * press shows a tip and a second press within 2 seconds runs `exitApp2`, which finishes all
 * activities and then releases app resources. Start, stop, resume and pause are forwarded to
 * `app.getReport()`, and each resume records the screen trail and consumes the one-shot
 * `NewsFlags`.
 */
package com.dalneno.android.news.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.contentsdk.bean.RedDiamondActionBean;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.NewsFlags;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.push.PushNotificationToast;
import com.dalneno.android.news.push.PushSuspensionToast;
import com.dalneno.android.news.push.bean.PushMessageBean;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.util.ActivityCleaner;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.AActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BaseActivity extends AActivity<NewsApplication> {

    // Set to this instance in `onCreate`, so subclasses can reach the activity from inner classes.
    protected Activity currentActivity;
    // Makes `initTasks` call `app.initAllTask` at most once per activity instance.
    protected boolean tasksInitialized = false;
    private String exitTip;
    // Volatile because the `Timer` thread in `handleBackPress` clears it while the UI thread reads
    // it.
    private volatile boolean backPressedOnce;
    // When true, `onKeyDown` consumes every key and routes the back key to `handleBackPress`.
    // `onCreate` resets it to false.
    private boolean backKeyIntercepted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkChecker.init(app);
        currentActivity = this;
        Resources r = getResources();
        exitTip = r.getString(R.string.click_exit_tip);
        backKeyIntercepted = false;
    }

    // Defaults to the runtime class's simple name, so each subclass reports its own name without
    // overriding. `onResumeHook` uses it for the screen trail.
    public String getScreenName() {
        return this.getClass().getSimpleName();
    }



    @Override
    public void dispatchMessage(Message msg) {
        // The superclass sees the message first. Each matched branch then sets `arg1` to
        // `msg_mob_message_end`; ids that match no branch leave `arg1` unchanged.
        super.dispatchMessage(msg);
        if (msg.what == R.id.msg_show_mission_done_dialog) {
            // `obj` carries the mission id as a `Long`. If the cache has no item for it, the toast
            // is skipped but the counts are still refreshed.
            long id = (Long) msg.obj;
            MissionItem item = app.getMissionInfoCache().getItem(id);
            if (item != null) {
                app.getAwardInfoToast().showToast(this, item.getName() , String.valueOf(item.getRewardCoins()), 1);
            }
            msg.arg1 = R.id.msg_mob_message_end;
            refreshMessageCounts();
        } else if (msg.what == R.id.msg_show_chain_award_dialog) {
            RedDiamondActionBean bean = (RedDiamondActionBean) msg.obj;
            app.getAwardInfoToast().showRewardToast(this, bean);
            msg.arg1 = R.id.msg_mob_message_end;
            refreshMessageCounts();
        } else if (msg.what == R.id.msg_close_activity_back_main_activity) {
            // Leaves only `SplashActivity` instances open.
            finishOtherActivities();
            msg.arg1 = R.id.msg_mob_message_end;
        } else if (msg.what == R.id.msg_show_push_suspension_dialog) {
            PushMessageBean bean = (PushMessageBean) msg.obj;
            // Push toasts are built anew for each message, with this activity as their context.
            PushSuspensionToast pushSuspensionToast = new PushSuspensionToast(this);
            pushSuspensionToast.show(bean);

            msg.arg1 = R.id.msg_mob_message_end;
        } else if (msg.what == R.id.msg_show_push_desk_top_dialog) {
            PushMessageBean bean = (PushMessageBean) msg.obj;
            PushNotificationToast pushNotificationToast = new PushNotificationToast(this);
            pushNotificationToast.show(bean);

            msg.arg1 = R.id.msg_mob_message_end;
        }

    }

    // Posts three empty messages through the app so the unread count, the mission center and the
    // incoming views reload.
    public void refreshMessageCounts() {
        app.handleMobEmptyMessage(R.id.msg_system_informs_unread_count);
        app.handleMobEmptyMessage(R.id.msg_refresh_mission_center);
        app.handleMobEmptyMessage(R.id.msg_refresh_my_incoming);
    }

    public void initTasks() {
        if (!tasksInitialized) {
            app.initAllTask();
            tasksInitialized = true;
        }
    }

    // Activities are finished before resources are released. Exceptions from releasing receivers
    // or updating shared prefs are caught and printed, so the exit sequence still finishes.
    public void exitApp2() {
        finishAllActivities();
        reserved();//保留字段
        try {
            releaseResources();
            app.getSharedPrefManager().setAppRunning(false);
            app.getSharedPrefManager().onAppExit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void finishOtherActivities() {
        // Iterates a copy because `activities` is modified inside the loop; removing from the list
        // being iterated would throw `ConcurrentModificationException`.
        ArrayList<Activity> activitiesClone = new ArrayList<Activity>(activities);
        for (Activity activity : activitiesClone) {
            if (!(activity instanceof SplashActivity)) {
            	activities.remove(activity);
                activity.finish();
            }
        }
    }


    @Override
    protected void onExit() {
        // Restarts through the package's launch intent. `FLAG_ACTIVITY_CLEAR_TOP` clears
        // activities above an existing instance of that entry screen.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (backKeyIntercepted) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handleBackPress();
            }
            // Returns false for every key while interception is on, so no key reaches the
            // superclass handler.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Back按钮的处理方式
     */
    protected void handleBackPress() {
        // The first press shows the tip and arms a fresh 2000 ms timer that clears the flag. For
        // example, presses at 0 s and 1.5 s exit the app, while presses at 0 s and 2.5 s only show
        // the tip twice.
        if (!backPressedOnce) {
            backPressedOnce = true;
            ToastUtil.show(this, exitTip);
            Timer exitTimer = new Timer();
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        } else {
            exitApp2();
        }
    }

    private void reserved() {
        //保留字段
    }

    @Override
    protected void onResumeHook() {
        super.onResumeHook();
        app.getReport().onResume(this);

        // The trail is recorded only for a non-empty screen name.
        if (!StringUtil.isEmpty(getScreenName())) {
            app.recordScreenTrail(getScreenName());
        }

        // Both `NewsFlags` are cleared before acting, so only the first activity resumed after a
        // flag is set handles it.
        if(NewsFlags.enabled){
        	NewsFlags.enabled = false;
        	app.getMobManager().showMissionDoneDialog(NewsFlags.lastUpdateTime);
        }
        if(NewsFlags.ready){
        	NewsFlags.ready = false;
            // The mission is posted only when notifications are enabled. `ready` is cleared either
            // way.
            if (app.getMobManager().isNotificationEnabled(app)) {
                app.getMobManager().postMission(1000014L,null);
            }
        }

    }

    @Override
    protected void onPauseHook() {
        super.onPauseHook();
        app.getReport().onPause(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        app.getReport().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        app.getReport().onStop(this);
    }

    // Declared to throw so that `exitApp2` can catch failures from either step.
    private void releaseResources() throws Exception {
        app.dynamicUnregisterReceiver();//解注册广播
        app.checkForLongLive(true);//检查长驻服务
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown so the cleaner sees the activity already destroyed.
        ActivityCleaner.checkPool(this);
        ActivityCleaner.checkStack(this);
    }

    /**
     * 最后一个Activity在结束时，返回splash
     */
    protected void openMainIfLastActivity() {
        // Applies only to activities launched with a non-zero `business` extra. If this is the
        // sole tracked activity and it is not the splash, the splash is opened so the app returns
        // there instead of closing.
        int bussiness = getIntent().getIntExtra("business", 0);
        if (bussiness == 0) {
            return;
        }
        if (activities.size() == 1) {
            // Compares simple class names rather than `instanceof`, so any class named
            // `SplashActivity` counts.
            if (!activities.get(0).getClass().getSimpleName().equals(SplashActivity.class.getSimpleName())) {
            	NewsNavigator.openSplash();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // A `NullPointerException` from the superclass is logged in debug builds and printed, not
        // rethrown.
        try{
            super.onWindowFocusChanged(hasFocus);
        }catch (NullPointerException e){
            if(MobLog.DEBUG){
                MobLog.d("BaseActivity"," onWindowFocusChanged: NullPointerException");
            }
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
