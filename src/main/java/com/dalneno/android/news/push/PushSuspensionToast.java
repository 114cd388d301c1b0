/*
 * Shows a push message as a floating card with an image, a title and a delete button, anchored
 * near the bottom of the screen, using a custom Toast with widened window parameters. show fills
 * the card and starts a repeating show task every 3 s, and a one-shot timer dismisses it after 5
 * s. Tapping the card reports the open and dispatches the push, while the delete button only
 * dismisses. The Toast, Timer and current message are static, so all instances share them.
 */
package com.dalneno.android.news.push;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.dalneno.android.news.ui.view.TouchDelegateImageView;
import com.dalneno.android.news.util.ActionDispatcher;
import com.dalneno.android.news.util.PushHelper;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.ui.util.DensityUtil;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class PushSuspensionToast implements View.OnClickListener {
    private static Toast toast;
    private static Timer timer;
    private static PushMessageBean pushMessage;

    private Context context;

    private ImageView image;
    private TextView title;

    public PushSuspensionToast(Context c) {
        context = c;
        initToast(context);
    }

    private void initToast(Context context) {
        // Cancelling the shared timer before replacing it stops the repeating show task of any
        // earlier instance, so two cards are not re-shown at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        toast = new Toast(context);

        // 70 dp converted to pixels for the bottom offset; for example, at a density of 3.0 it
        // becomes 210 px above the bottom edge.
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources().getDisplayMetrics());
        toast.setGravity(Gravity.BOTTOM, 0, offset);
        View base = LayoutInflater.from(context).inflate(R.layout.view_push_suspension_dialog, null);
        RelativeLayout rl = base.findViewById(R.id.rl_news_container);
        TouchDelegateImageView iv_delete = base.findViewById(R.id.iv_delete);
        image = base.findViewById(R.id.iv_simple);
        title = base.findViewById(R.id.tv_title);

        final int screenWidth = DensityUtil.getScreenWidth(context);
        rl.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        toast.setView(base);
        toast.setDuration(Toast.LENGTH_LONG);

        // Same reflective widening as the top notification toast: a missing field name is caught
        // and leaves the default toast window.
        try {
            // Adjust the hidden window params of the toast so it can be shown full width
            Object mTN = getHiddenField(toast, "mTN");
            if (null != mTN) {
                final Object mParams = getHiddenField(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.windowAnimations = android.R.style.Animation_Toast;
                    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        rl.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    private static Object getHiddenField(Object instance, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = instance.getClass().getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            return field.get(instance);
        }
        return null;
    }


    /**
     * The image is replaced only when a bitmap loads, otherwise the layout's default image stays;
     * the title is set from the message even when it is empty.
     */
    public void show(PushMessageBean message) {
        pushMessage = message;
        if (pushMessage != null) {
            if (!TextUtils.isEmpty(pushMessage.getIcon())) {
                float width = context.getResources().getDimension(R.dimen.notification_action_icon_width_size);
                float height = context.getResources().getDimension(R.dimen.notification_action_icon_height_size);
                Bitmap bp = PushHelper.getInstance().loadBitmap(context, pushMessage.getIcon(), (int) width,
                        (int) height);
                if (bp != null) {
                    image.setImageBitmap(bp);
                }
            }
            title.setText(message.getTitle());
        }

        scheduleToast(toast, 5000);
    }

    /**
     * The timer must not have been cancelled yet: dismiss here cancels without nulling it, and
     * Timer.schedule throws IllegalStateException on a cancelled timer, so build a new instance
     * before showing again. Trace: show runs at 0 and 3000 ms, then dismiss at 5000 ms.
     */
    private void scheduleToast(final Toast toast, int delayTime) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000L);
        final Timer timer1 = new Timer();
        timer1.schedule(new TimerTask() {
            @Override
            public void run() {
                dismiss();
                timer1.cancel();
            }
        }, delayTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_news_container:
                onNotificationClick();
                break;
            // The delete button hides the card without recording any statistics or dispatching the
            // push.
            case R.id.iv_delete:
                dismiss();
                break;
            default:
                break;
        }
    }

    void dismiss() {
        NewsFlags.loggedIn = false;
        if (toast != null) {
            toast.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Same sequence as the top notification toast but with analytics event 600037; the application
     * instance is looked up at click time instead of being held in a field.
     */
    void onNotificationClick() {
        if (pushMessage != null) {
            NewsApplication app = (NewsApplication) AMApplication.getInstance();
            if (app != null) {
                app.recordGA(600037);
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
