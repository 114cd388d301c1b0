/*
 * Shows a toast's stock view in its own window for a caller-chosen time, instead of the fixed
 * Toast lengths. makeToast builds the view and window parameters once. show adds the view to the
 * WindowManager and posts a delayed hide task on a Handler; cancel or that task later removes the
 * view. The showing flag is shared by all three. It stops show from adding the view twice and
 * stops cancel from removing a view that is not attached.
 */
package com.dalneno.android.news.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public class CustomToast {
    private double durationMillis; // how long to display the message.
    private WindowManager windowManager;
    private View toastView;
    private WindowManager.LayoutParams layoutParams;
    private Handler handler;
    private Runnable hideTask;
    private boolean showing = false;

    @SuppressLint("ShowToast")
    private CustomToast(Context context, String msg, double durationMillis) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The Handler binds to the looper of the thread that constructs this object, so the hide
        // task runs on that same thread.
        handler = new Handler();
        hideTask = new HideRunnable();

        // Only the styled view of a platform toast carrying msg is used; the Toast object itself
        // is never shown.
        toastView = Toast.makeText(context, msg, Toast.LENGTH_SHORT).getView();

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.setTitle("Toast");
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        layoutParams.gravity = Gravity.CENTER;
        // With CENTER gravity, y moves the window 200 pixels down from the screen centre.
        layoutParams.y = 200;

        this.durationMillis = durationMillis;
    }

    public static CustomToast makeToast(Context context, String msg, double durationMillis) {
        return new CustomToast(context, msg, durationMillis);
    }

    public void show() {
        if (showing) {
            return;
        }

        showing = true;

        windowManager.addView(toastView, layoutParams);
        // The long cast drops any fractional part of durationMillis, so 2500.9 becomes a 2500 ms
        // delay.
        handler.postDelayed(hideTask, (long) durationMillis);
    }

    public void cancel() {
        if (showing) {
            windowManager.removeView(toastView);
            showing = false;
        }

        // Removing the callback even when not showing stops a pending hide from trying to remove a
        // view that cancel has already removed.
        handler.removeCallbacks(hideTask);
    }

    class HideRunnable implements Runnable {
        @Override
        public void run() {
            // Clearing the flag lets a later show add the view again.
            showing = false;
            windowManager.removeView(toastView);
        }
    }
}
