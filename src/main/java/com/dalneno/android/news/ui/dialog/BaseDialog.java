/*
 * Abstract base for dialogs with a transparent, dimmed, untitled window. onCreate measures the
 * screen minus the status bar and nests the subclass's createContentView result inside a centered
 * content layout and root layout. onAttachedToWindow then calls initViews, sizes the content
 * layout from widthRatio and heightRatio, and starts the optional auto-dismiss. A click on the
 * root around the content dismisses only when cancelableOnTouchOutside is set. lockDialog swallows
 * all touches and back presses.
 */
package com.dalneno.android.news.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dalneno.base.android.ui.util.DensityUtil;

/**
 * base dialog
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context context;

    /**
     * Created on the first auto-dismiss schedule and bound to the main looper.
     */
    private Handler handler;

    protected DisplayMetrics metrics;
    /**
     * Display height minus status bar height, set in onCreate. It sizes the full-height root and
     * any ratio-based content height.
     */
    protected float screenHeight;

    /**
     * 弹窗宽度比例, 0 表示自适应view的宽度
     */
    protected float widthRatio = 1.0F;

    /**
     * 弹窗高度比例, 0 表示自适应view的高度, 1 表示占满可用高度
     */
    protected float heightRatio;

    /**
     * While true, every touch is consumed and back is ignored. With a positive delayDismissMillis
     * the dialog closes itself after that delay.
     */
    private boolean lockDialog;
    private long delayDismissMillis;

    /**
     * When true the root wraps its content instead of filling screen width by screenHeight.
     */
    private boolean wrapContent;

    /**
     * 是否可在点击空白处销毁dialog,默认true
     */
    protected boolean cancelableOnTouchOutside;

    protected LinearLayout rootLayout;
    protected LinearLayout contentLayout;
    protected View contentView;

    public BaseDialog(Context context) {
        super(context);
        // requestWindowFeature must run before any content is set, so the window is prepared in
        // the constructor.
        initWindow();
        this.context = context;
        // Goes through the override so cancelableOnTouchOutside and the platform flag start out
        // equal.
        setCanceledOnTouchOutside(true);
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        metrics = context.getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels - DensityUtil.getStatusBarHeight(context);

        rootLayout = new LinearLayout(context);
        rootLayout.setGravity(Gravity.CENTER);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentView = createContentView();
        contentLayout.addView(contentView);
        rootLayout.addView(contentLayout);
        if (wrapContent) {
            setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            setContentView(rootLayout, new ViewGroup.LayoutParams(
                    metrics.widthPixels,
                    (int) screenHeight
            ));
        }

        // The root fills the space around the content, so a click that reaches it counts as an
        // outside click.
        rootLayout.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        // Makes the content consume its own clicks, so taps inside it don't fall through to the
        // root listener and dismiss.
        contentView.setClickable(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subclass view setup runs here, after onCreate has placed the content view.
        initViews();
        // Ratio 0 wraps the content. For example, widthRatio 0.8 on a 1080px screen gives 864px,
        // and heightRatio 0.5 with screenHeight 1800 gives 900px. heightRatio 1 uses screenHeight
        // directly.
        int width = widthRatio == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : (int) (metrics.widthPixels *
                widthRatio);
        int height = heightRatio == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : (heightRatio == 1 ? (int)
                screenHeight : (int) (screenHeight * heightRatio));
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        DialogViewHelper.prepare(contentLayout);
        scheduleAutoDismiss();
    }

    /**
     * @param cancel false 禁止通过点击空白处销毁dialog, 但可通过按返回键销毁
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        cancelableOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    /**
     * 直接关闭, 不经过子类重写的dismiss()
     */
    public void dismissDirectly() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Delegates so that a subclass overriding dismiss can still close through dismissDirectly
        // without its extra steps.
        dismissDirectly();
    }

    @Override
    public void show() {
        // Ignores the call for a null context or a finishing Activity, so no window is added for a
        // context that is going away.
        if(context == null) return;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) return;
        }

        super.show();
    }

    private void scheduleAutoDismiss() {
        // Only a locked dialog with a positive delay schedules. The posted runnable calls
        // dismiss(), so subclass overrides run.
        if (lockDialog && delayDismissMillis > 0) {
            if (handler == null) handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, delayDismissMillis);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks the event handled without passing it to any view.
        if (lockDialog) return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (lockDialog) return;
        super.onBackPressed();
    }

    public abstract View createContentView();

    public abstract void initViews();
}
