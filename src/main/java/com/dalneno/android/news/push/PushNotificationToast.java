/*
 * Shows a push message as a full-width custom Toast pinned to the top of the screen, and turns a
 * tap on it into the push's action. The constructor inflates the layout and creates the Toast and
 * Timer, show fills the view from the message and starts a repeating show task, and a second
 * one-shot timer calls dismiss when the delay runs out. The Toast, Timer and current message are
 * static, so every instance shares them and each new instance replaces the ones built before.
 * Filling the view also records display statistics and analytics, while a tap reports the open,
 * dispatches the action and dismisses.
 */
package com.dalneno.android.news.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.NewsFlags;
import com.dalneno.android.news.R;
import com.dalneno.android.news.push.bean.PushMessageBean;
import com.dalneno.android.news.push.keeplive.OnePxActivity;
import com.dalneno.android.news.util.ActionDispatcher;
import com.dalneno.android.news.util.PushHelper;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.util.DensityUtil;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class PushNotificationToast implements View.OnClickListener {
    /**
     * Static and shared by all instances; each constructor call overwrites these, so dismiss and
     * onNotificationClick always act on the most recently built toast and the most recently shown
     * message.
     */
    private static Toast toast;
    private static Timer timer;
    private static PushMessageBean pushMessage;

    private NewsApplication app;
    private Context context;

    private ImageView smallIcon, icon;
    private TextView title, content;
    private TextView contentSingle;

    public PushNotificationToast(Context c) {
        context = c;
        app = (NewsApplication) AMApplication.getInstance();
        initToast(context);
    }

    private void initToast(Context context) {
        // A fresh Timer is needed on each construction because dismiss cancels and nulls the
        // previous one, and a cancelled java.util.Timer cannot schedule tasks again.
        timer = new Timer();
        toast = new Toast(context);
        toast.setGravity(Gravity.TOP, 0, 0);
        View base = LayoutInflater.from(context).inflate(R.layout.push_notification_normal_desktop_white, null);
        RelativeLayout baseLl = base.findViewById(R.id.notification_layout);
        smallIcon = base.findViewById(R.id.notification_push_small_icon);
        icon = base.findViewById(R.id.icon);
        title = base.findViewById(R.id.notification_push_title);
        content = base.findViewById(R.id.notification_push_content);
        contentSingle = base.findViewById(R.id.notification_push_content_single);

        final int screenWidth = DensityUtil.getScreenWidth(context);
        // Sizing the root to the full screen width lets the card span the screen once the window
        // itself is widened below.
        baseLl.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        toast.setView(base);
        toast.setDuration(Toast.LENGTH_LONG);
        // Reflection reads the private mTN field of Toast and then its mParams; if either name is
        // missing on the running platform, the exception is caught and the toast keeps its default
        // window parameters.
        try {
            // Adjust the hidden window params of the toast so it can be shown full width
            Object mTN = getHiddenField(toast, "mTN");
            if (null != mTN) {
                final Object mParams = getHiddenField(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.windowAnimations = android.R.style.Animation_Toast;
                    // Plain assignment replaces whatever flags the platform had set instead of
                    // adding to them: the window keeps the screen on while shown and never takes
                    // input focus.
                    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseLl.setOnClickListener(this);
    }

    /**
     * getDeclaredField searches only the exact runtime class, not its superclasses, and throws
     * NoSuchFieldException rather than returning null when the name is absent, so callers must
     * catch it.
     */
    private static Object getHiddenField(Object instance, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = instance.getClass().getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            return field.get(instance);
        }
        return null;
    }


    /**
     * The message is stored statically so a later tap acts on it; a null message skips filling but
     * still schedules the toast with whatever the view already holds.
     */
    public void show(PushMessageBean message) {
        pushMessage = message;
        if (pushMessage != null) {
            fillView(pushMessage);
        }
        scheduleToast(toast, 6000);
    }

    /**
     * The repeating task calls show at 0, 2500 and 5000 ms; at delayTime (6000 ms from show) the
     * one-shot timer calls dismiss, which cancels the toast and the repeating timer, and then
     * cancels itself so its thread ends. If dismiss already nulled the timer, nothing is shown at
     * all.
     */
    private void scheduleToast(final Toast toast, int delayTime) {
        if (timer == null) {
            return;
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 2500L);
        final Timer timer1 = new Timer();
        timer1.schedule(new TimerTask() {
            @Override
            public void run() {
                dismiss();
                timer1.cancel();
            }
        }, delayTime);
    }


    /**
     * Picks which of title, content and contentSingle to show from whether the title and summary
     * are empty, then records that the message was displayed. Without an application instance
     * nothing is filled and the toast is dismissed.
     */
    private void fillView(PushMessageBean pushMessage) {
        if (app != null) {
            // The icon is loaded synchronously at the configured dimension sizes; the bitmap goes
            // into smallIcon, while the visibility of icon follows whether loading succeeded.
            if (!TextUtils.isEmpty(pushMessage.getIcon())) {
                float width = app.getResources().getDimension(R.dimen.notification_action_icon_width_size);
                float height = app.getResources().getDimension(R.dimen.notification_action_icon_height_size);
                Bitmap bp = PushHelper.getInstance().loadBitmap(app, pushMessage.getIcon(), (int) width,
                        (int) height);
                if (bp != null) {
                    smallIcon.setImageBitmap(bp);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
            } else {
                icon.setVisibility(View.GONE);
            }
            if (StringUtil.isEmpty(pushMessage.getTitle())
                    && StringUtil.isEmpty(pushMessage.getSummary())) {
                // 标题、内容都空时
                // 取默认标题
                title.setText("新闻速递");
                content.setVisibility(View.GONE);
                contentSingle.setVisibility(View.GONE);
            } else if (StringUtil.isEmpty(pushMessage.getTitle())) {
                // 标题空内容有值时
                title.setVisibility(View.GONE);
                contentSingle.setVisibility(View.GONE);
                // 内容在content上显示，字号变大，颜色黑
                content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                content.setTextColor(ContextCompat.getColor(app, R.color.common_black));
                content.setVisibility(View.VISIBLE);
                content.setText(pushMessage.getSummary());
            } else {
                // 标题有值，是否为默认标题
                boolean isDefaultTitle = pushMessage.getTitle().toLowerCase().trim()
                        .equals("新闻速递");

                if (StringUtil.isEmpty(pushMessage.getSummary())) {
                    // 标题有值，内容无值时，标题在title位置显示
                    if (isDefaultTitle) {
                        title.setText("新闻速递");
                        content.setVisibility(View.GONE);
                        contentSingle.setVisibility(View.GONE);
                    } else {
                        title.setVisibility(View.VISIBLE);
                        title.setText(pushMessage.getTitle());
                        content.setVisibility(View.GONE);
                        contentSingle.setVisibility(View.GONE);
                    }
                } else {
                    if (isDefaultTitle) {
                        //  标题，内容都有值时，内容在content单独显示
                        title.setVisibility(View.GONE);
                        contentSingle.setVisibility(View.GONE);
                        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        content.setTextColor(ContextCompat.getColor(app, R.color.common_black));
                        content.setVisibility(View.VISIBLE);
                        content.setText(pushMessage.getSummary());
                    } else {
                        title.setVisibility(View.VISIBLE);
                        title.setText(pushMessage.getTitle());
                        //  标题，内容都有值时，内容在contentSingle单独显示
                        content.setVisibility(View.GONE);
                        final String titleStr = pushMessage.getSummary();
                        contentSingle.setText(titleStr);
                        contentSingle.setVisibility(View.VISIBLE);
                    }
                }
            }

            try {
                // Display statistics use code 4, while the click path submits code 5 for the same
                // push id and source.
                PushHelper.getInstance().submitPushStatistics(4, pushMessage.getPushId(), pushMessage.getFrom());
                app.recordGA(600006);
                // With an Activity stored as the application's window token, a resume/pause pair
                // is reported for it; otherwise OnePxActivity is started instead.
                if (app.getMWindowToken() != null && app.getMWindowToken() instanceof Activity) {
                    app.getReport().onResume(app.getMWindowToken());
                    app.getReport().onPause(app.getMWindowToken());
                } else {
                    try {
                        Intent p1xIntent = new Intent(app, OnePxActivity.class);
                        // NEW_TASK is required because the start comes from the application
                        // context, not an Activity; SINGLE_TOP avoids stacking a second copy when
                        // one is already on top.
                        p1xIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        app.getApplicationContext().startActivity(p1xIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismiss();
            }
        } else {
            // Trace for a missing application: dismiss nulls the timer, so the scheduleToast call
            // that follows in show returns early and nothing appears.
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the root layout has this listener registered, so any other id falls through to
            // the default case.
            case R.id.notification_layout:
                onNotificationClick();
                break;
            default:
                break;
        }
    }

    /**
     * Package-private, also called from the timer thread. Besides hiding the toast it resets
     * NewsFlags.loggedIn, and nulling the timer makes any later scheduleToast return early until a
     * new instance is built.
     */
    void dismiss() {
        NewsFlags.loggedIn = false;
        if (toast != null) {
            toast.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Order: analytics event, a JPush open report only when the platform code is 103 and a message
     * id is present, action dispatch, dismiss, then click statistics. A null stored message makes
     * the tap do nothing.
     */
    void onNotificationClick() {
        if (pushMessage != null) {
            if (app != null) {
                app.recordGA(600007);
                if (pushMessage.getPushPlatform() == 103
                        && !TextUtils.isEmpty(pushMessage.getMsgId())) {
                    JPushInterface.reportNotificationOpened(app, pushMessage.getMsgId());
                }
            }

            ActionDispatcher.dispatchPush(pushMessage, 1);

            dismiss();
            PushHelper.getInstance().submitPushStatistics(5, pushMessage.getPushId(), pushMessage.getFrom());
        }
    }

}
