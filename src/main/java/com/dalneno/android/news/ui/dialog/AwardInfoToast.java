/*
 * Shows a centered custom toast announcing a reward. showRewardToast and showToast both go through
 * showToastSafely, which wraps showToastInternal in a catch-all, so any inflation or display
 * failure only prints a stack trace. createToastView rebuilds the view on every call. It picks a
 * ribbon drawable and then either a formatted description-plus-value title (type 1) or the
 * description rendered as HTML (any other type). A single Toast is created lazily and reused, so
 * later calls swap its view instead of queuing new toasts.
 */
package com.dalneno.android.news.ui.dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneno.android.contentsdk.bean.RedDiamondActionBean;
import com.dalneno.android.news.R;

/**
 * 积分现金奖励提示toast
 */

public class AwardInfoToast {

    /**
     * The duration both public convenience methods pass in. It only takes effect when the shared
     * toast is first created.
     */
    private int durationMillis = 3000;

    /**
     * Created on the first show and kept for the life of this object. Its gravity and duration are
     * set only at that moment.
     */
    private Toast toast;

    @NonNull
    private View createToastView(Context context, String rewardDesc,
                                 String rewardValue, int rewardType) {
        View toastView = LayoutInflater.from(context).inflate(R.layout.award_info_toast, null);

        ImageView ivType = (ImageView) toastView.findViewById(R.id.iv_award_type);
        TextView tvTitle = (TextView) toastView.findViewById(R.id.tv_title);

        // Type 1 fills the format string with the description and the value. Any other type
        // ignores rewardValue and treats rewardDesc as HTML markup.
        if (rewardType == 1) {
            ivType.setBackgroundResource(R.drawable.iv_ribbon_gold);
            tvTitle.setText(String.format(context.getString(R.string.award_info_toast_option), rewardDesc, rewardValue));
        } else {
            ivType.setBackgroundResource(R.drawable.iv_ribbon_black_gold);
            tvTitle.setText(toHtmlText(rewardDesc));
        }
        return toastView;
    }

    /**
     * Returns an empty string for null or empty input. From API 24 the overload with flags is
     * used, with 0 meaning legacy mode; older versions use the one-argument form.
     */
    private CharSequence toHtmlText(String rewardDesc) {
        if (TextUtils.isEmpty(rewardDesc)) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(rewardDesc, 0);
        } else {
            return Html.fromHtml(rewardDesc);
        }
    }

    public void showRewardToast(Context context, RedDiamondActionBean redDiamondAction) {
        if (redDiamondAction == null) {
            return;
        }
        // Folds the bean's type into the two display styles. 0 stays 0 (HTML ribbon) and anything
        // else becomes 1; for example, type 5 shows the formatted desc/amount title. The amount is
        // turned into text with String.valueOf.
        int rewardType = redDiamondAction.getType() == 0 ? 0 : 1;
        showToastSafely(context, redDiamondAction.getDesc(), String.valueOf(redDiamondAction.getAmount()), durationMillis, rewardType);
    }

    public void showToast(Context context, String rewardDesc, String rewardValue, int rewardType) {
        showToastSafely(context, rewardDesc, rewardValue, durationMillis, rewardType);
    }

    /**
     * Public entry point that catches every Exception from building or showing the toast, so
     * callers never see a failure.
     */
    public void showToastSafely(Context context, String rewardDesc, String rewardValue, int durationTime, int rewardType) {
        try {
            showToastInternal(context, rewardDesc, rewardValue, durationTime, rewardType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToastInternal(Context context, String rewardDesc, String rewardValue, int durationTime, int rewardType) {
        View toastView = createToastView(context, rewardDesc, rewardValue, rewardType);
        // Gravity and duration are applied only here. A different durationTime passed on a later
        // call therefore has no effect on the reused toast.
        if (toast == null) {
            toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(durationTime);
        }
        toast.setView(toastView);
        toast.show();
    }

}
