/*
 * Shows a timed task as either a running countdown while it is pending or a swinging clock with a
 * prize icon once it can be claimed. Messages arriving through dispatchMessage start the countdown
 * from the cached mission, stop it, or open the reward dialog. These messages and the
 * countdown-end listener set taskCompleted and switch the display through showClockAnimation and
 * showCountdown. A click sends a signed-out user to login. For a signed-in user it posts the
 * mission when completed, or otherwise opens a grayed dialog whose text follows the countdown.
 * Both dialogs return early until the start message has loaded mission.
 */
package com.dalneno.android.news.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.ui.dialog.TaskRemindDialog;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class TimedTaskView extends CommonInfoView<NewsApplication> {
    @Bind(R.id.countdown_view)
    CountdownView countdownView;
    @Bind(R.id.iv_task_clock)
    ImageView ivTaskClock;
    @Bind(R.id.iv_task_award)
    ImageView ivCashingPrize;
    private MissionItem mission;
    private ObjectAnimator clockAnimator;
    private float clockPivotX;
    private float clockPivotY;
    private boolean taskCompleted;

    public TimedTaskView(Context context) {
        this(context, null);
    }

    public TimedTaskView(Context context, @Nullable AttributeSet attr) {
        this(context, attr, 0);
    }

    public TimedTaskView(Context context, @Nullable AttributeSet attr, int style) {
        super(context, attr, style);
        initView(context);
    }

    private void initView(Context context) {
        View mRootView = LayoutInflater.from(context).inflate(R.layout.timed_task_view, this);
        ButterKnife.bind(this, mRootView);
        // The pivot sits at a quarter of the width and a third of the height of a 48dp box; at
        // density 3 that is 36px and 48px of a 144px box.
        clockPivotX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,48,app.getResources()
                .getDisplayMetrics())/4;
        clockPivotY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,48,app.getResources()
                .getDisplayMetrics())/3;
        // When the countdown runs out, the task becomes claimable and the swinging clock replaces
        // the timer.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                taskCompleted = true;
                showClockAnimation();
            }
        });
        // Signed-out users see the swinging clock straight away; clicking it then leads to login.
        if(app.getAuthModule().getAuthCache().getAuthUser() == null)
        {
            showClockAnimation();
        }
    }

    @Override
    public void dispatchMessage(int msgWhat) {
        if(msgWhat == R.id.msg_timed_task_countdown_start)
        {
            // If the mission is not cached yet, nothing changes and mission stays null.
            mission = app.getMissionInfoCache().getItem(1000002l);
            if (mission != null) {
                // Zero rest seconds means the task can already be claimed.
                if (mission.getRestSeconds() == 0) {
                    taskCompleted = true;
                    showClockAnimation();
                } else {
                    taskCompleted = false;
                    showCountdown(mission.getRestSeconds());
                }
            }
        }else if(msgWhat == R.id.msg_timed_task_countdown_end)
        {
            if(countdownView != null)
            {
                // Only the display changes here; taskCompleted keeps whatever value it had.
                countdownView.stop();
                showClockAnimation();
            }
        }else if(msgWhat == R.id.msg_show_timed_task_dialog)
        {
            showRemindDialog();
        }
    }

    void showRemindDialog() {
        if (mission == null) return;
        // The dialog prefers the application's window-token context and falls back to this view's
        // context when that is null.
        Context context = app.getMWindowToken();
        if (context == null) {
           context = getContext();
        }
        final TaskRemindDialog remindDialog = new TaskRemindDialog(context);
        remindDialog.setMissionItem(mission);
        remindDialog.setDismissListener(new TaskRemindDialog.DismissListener() {
            @Override
            public void onDismissed() {
                // Once the reward dialog closes, a new countdown of the mission's interval starts
                // and the task mark is reinitialised.
                taskCompleted = false;
                showCountdown(mission.getIntervals());
                app.getTaskMarkPool().getFetchMyIncomingTaskMark().reinitTaskMark();
            }
        });

        remindDialog.show();
    }

    void showCountdownDialog() {
        if (mission == null) return;
        Context context = app.getMWindowToken();
        if (context == null) {
            context = getContext();
        }
        final TaskRemindDialog countdownDialog = new TaskRemindDialog(context);
        countdownDialog.setMissionItem(mission);
        countdownDialog.setGrayed(true);
        countdownDialog.setAwardText(formatCountdown());
        // Refreshes the dialog text every 1000ms from the countdown's current fields; the listener
        // is removed on dismiss.
        countdownView.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
            @Override
            public void onInterval(CountdownView cv, long millisUntilFinished) {
                countdownDialog.updateAwardText(formatCountdown());
            }
        });
        countdownDialog.setDismissListener(new TaskRemindDialog.DismissListener() {
            @Override
            public void onDismissed() {
                countdownView.removeOnCountdownIntervalListener();
            }
        });

        countdownDialog.show();
    }

    @OnClick(R.id.layout_task_clock)
    void click() {
        app.recordGA(100020);
        if (app.getAuthModule().getAuthCache().getAuthUser() == null) {
           NewsNavigator.openLogin();
        } else {
            onTaskButtonClick();
        }
    }

    /**
     * 点击钟表按钮
     * 如果任务已完成，提交任务
     * 如果任务未完成，展示倒计时弹窗
     */
    private void onTaskButtonClick() {
        if (taskCompleted) {
            app.getMobManager().postMission(1000002l, null);
        } else {
           showCountdownDialog();
        }
    }

    private String formatCountdown() {
        if (countdownView != null) {
            // For example, 1 hour 5 minutes 9 seconds gives "01:05:09".
            return twoDigits(countdownView.getHour()) + ":" + twoDigits(countdownView.getMinute())
                    + ":" + twoDigits(countdownView.getSecond());
        }
        return "00:00:00";
    }

    private String twoDigits(int value) {
        // Only values below 10 get a leading zero; larger values are printed in full.
        return value < 10 ? ("0" + value) : String.valueOf(value);
    }

    /**
     * 展示摇摆的时钟图标
     */
    private void showClockAnimation() {
        countdownView.setVisibility(GONE);
        ivCashingPrize.setVisibility(VISIBLE);
        // The previous animator is cancelled before a new one is made, so rotations never overlap.
        if (clockAnimator != null) {
            clockAnimator.cancel();
        }
        clockAnimator = ObjectAnimator.ofFloat(ivTaskClock, "rotation",
                0f, -10f, 15f, -5f, 0f);
        ivTaskClock.setPivotX(clockPivotX);
        ivTaskClock.setPivotY(clockPivotY);
        clockAnimator.setRepeatCount(ValueAnimator.INFINITE);
        clockAnimator.setDuration(1500);
        clockAnimator.start();
    }

    /**
     * 展示倒计时
     */
    private void showCountdown(long second) {
        // clearAnimation does not affect the ObjectAnimator, which is stopped separately below.
        ivTaskClock.clearAnimation();
        ivCashingPrize.setVisibility(GONE);
        countdownView.setVisibility(VISIBLE);
        countdownView.start(second);
        if (clockAnimator != null) {
            clockAnimator.cancel();
            clockAnimator.end();
        }
    }
}
