/*
 * Builds the buttons and picker into a Dialog on the first show and reuses it after; unlike
 * Android-PickerView, whose picker by default is added to the activity's decor view, this stub
 * always uses a dialog.
 */
package com.bigkoo.pickerview.f;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Stand-in for Android-PickerView (not served by any registry; the app uses its short names):
 * BasePickerView, a dialog with a cancel and a confirm button above the picker.
 */
public abstract class a {
    protected final Context context;
    private final int submitColor;
    private final int cancelColor;
    private Dialog dialog;

    protected a(Context context, int submitColor, int cancelColor) {
        this.context = context;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
    }

    /**
     * The picker below the buttons.
     */
    protected abstract View createPicker();

    /**
     * Reports the choice; confirmView is the confirm button.
     */
    protected abstract void onSubmit(View confirmView);

    /**
     * show
     */
    public void d() {
        if (dialog == null) {
            dialog = new Dialog(context);
            LinearLayout buttons = new LinearLayout(context);
            buttons.addView(button(android.R.string.cancel, cancelColor, false),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(button(android.R.string.ok, submitColor, true),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(buttons);
            root.addView(createPicker());
            dialog.setContentView(root);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    private Button button(int text, int color, final boolean submit) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (submit) {
                    onSubmit(v);
                }
            }
        });
        return button;
    }
}
