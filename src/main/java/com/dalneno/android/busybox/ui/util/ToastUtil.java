package com.dalneno.android.busybox.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneno.android.busybox.R;

/**
 * Toasts of a text or a string resource; call them on the main thread.
 */
public class ToastUtil {

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast whose text follows an icon, such as a success or failure mark.
     */
    public static void show(Context context, String text, int iconRes) {
        View view = LayoutInflater.from(context).inflate(R.layout.busybox_icon_toast, null);
        ((ImageView) view.findViewById(R.id.busybox_toast_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.busybox_toast_text)).setText(text);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
