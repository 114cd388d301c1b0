/*
 * Base activity that records every created instance in a shared static list and registers its own
 * message handler with the application. It tells the application which activity holds the window
 * token between resume and pause. Messages reaching the handler are forwarded to each
 * MBaseFragment or MBaseDialogFragment held by the activity's fragment manager. onResume and
 * onPause are final, and subclasses hook in through methods that run after super.
 */
package com.dalneno.base.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.MessageListener;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.ui.fragments.MBaseDialogFragment;
import com.dalneno.base.android.ui.fragments.MBaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * the base of any activity which should manage activity life by self
 */
public abstract class AActivity<A extends AMApplication> extends AppCompatActivity {
    public static final String TAG = "AActivity";

    /**
     * 目前app中的所有activity
     */
    protected static Vector<Activity> activities = new Vector<Activity>();

    protected A app;
    private ActivityHandler handler;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        if(MobLog.DEBUG)
            MobLog.e(TAG, "init activity size: "+activities.size());

        // The unchecked cast cannot check A at runtime, so a mismatched application type fails
        // only where app is used as A.
        app = (A) AMApplication.getInstance();
        // prepare_for_handler
        handler = new ActivityHandler(this);
        // Paired with unregisterSubHandler in onDestroy, so a destroyed activity stops receiving
        // messages.
        AMApplication.getInstance().registerSubHandler(handler);
        AMApplication.getInstance().setMWindowToken(this);

        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected final void onResume() {
        // before super
        AMApplication.getInstance().setMWindowToken(this);
        // then super
        super.onResume();
        // after super
        onResumeHook();
    }

    @Override
    protected final void onPause() {
        // before super
        AMApplication.getInstance().setMWindowToken(null);
        // then super
        super.onPause();
        // after super
        onPauseHook();
    }

    protected void onResumeHook() {

    }

    protected void onPauseHook() {

    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        if(MobLog.DEBUG)
            MobLog.e(TAG, "rest activity size: "+activities.size());

        // handler is null only if onCreate did not reach its assignment.
        if (handler != null)
            AMApplication.getInstance().unregisterSubHandler(handler);
        super.onDestroy();
    }

    protected void exitApp() {
        finishAllActivities();
        // Runs only after every tracked activity has been asked to finish; onExit comes last.
        AMApplication.getInstance().checkForLongLive(true);
        onExit();
    }

    protected void finishAllActivities() {
        // Iterating over a copy means any removal caused by finishing cannot alter the list being
        // looped over.
        List<Activity> copy = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : copy) {
            activity.finish();
        }
    }

    protected abstract void onExit();

    // =================== handler ===================

    protected void sendDelayedMessage(Message msg, long delayedMillis) {
        // handler is created in onCreate, so these helpers must not be called before then.
        handler.sendMessageDelayed(msg, delayedMillis);
    }

    protected void sendEmptyDelayed(int what, long delayedMillis) {
        // Removing pending messages with the same what first means repeated calls restart the
        // delay instead of queueing duplicates.
        cancelMessages(what);
        handler.sendEmptyMessageDelayed(what, delayedMillis);
    }

    protected void cancelMessages(int what) {
        handler.removeMessages(what);
    }


    private static class ActivityHandler extends MessageListener {

        /**
         * The weak reference lets the activity be collected while messages are still queued; such
         * messages are then dropped.
         */
        private final WeakReference<AActivity> activityRef;

        public ActivityHandler(AActivity activity) {
            activityRef = new WeakReference<AActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AActivity activity = activityRef.get();
            if (activity == null)
                return;

            // Messages arriving after finish() has been called are ignored.
            if (activity.isFinishing())
                return;

            int umethod = msg.what;
            activity.dispatchMessage(msg);
        }
    }

    public void dispatchMessage(Message m) {
        // A null or empty fragment list dispatches nothing. Only fragments in this manager are
        // reached, and each matching one receives the same Message.
        List<Fragment> handlers = fragmentManager.getFragments();
        if (handlers != null && !handlers.isEmpty()) {
            for (Fragment fg : handlers) {
                if (fg instanceof MBaseFragment) {
                    ((MBaseFragment) fg).handleMessage(m);
                } else if (fg instanceof MBaseDialogFragment) {
                    ((MBaseDialogFragment) fg).handleMessage(m);
                }
            }
        }
    }

}
