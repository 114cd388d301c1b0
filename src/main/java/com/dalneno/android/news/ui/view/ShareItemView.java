package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.android.news.R;

/**
 * One target of the share panel: its icon above its name. The view takes the id of the target,
 * so the panel's click listener tells the targets apart by view id.
 */
public class ShareItemView extends LinearLayout {

    private final ImageView icon;
    private final TextView label;

    public ShareItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(8);
        setPadding(0, padding, 0, padding);

        icon = new ImageView(context);
        addView(icon, new LayoutParams(dp(48), dp(48)));

        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTextColor(ContextCompat.getColor(context, R.color.common_gray2));
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = dp(6);
        addView(label, labelParams);
    }

    /**
     * Shows the target's icon and name and gives this view the target's id.
     */
    public void setShareItem(int iconId, String text, int id) {
        icon.setImageResource(iconId);
        label.setText(text);
        setId(id);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
