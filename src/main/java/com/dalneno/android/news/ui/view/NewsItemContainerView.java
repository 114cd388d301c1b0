package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.Locale;

/**
 * The frame of a news row: it wraps the row's content (rl_news_container), takes the row's clicks
 * and puts the item's corner badge (the server's corner type, such as "hot") in its top right
 * corner. A row calls bind, then onShow / onHide and start / stop on every bind: onShow shows the
 * badge of an item that has one and onHide hides it for one that has none; start fades the badge
 * of an unread item in and stop ends that once the item is read.
 */
public class NewsItemContainerView extends FrameLayout {

    /** Corner types that mean "no badge". */
    private static final String CORNER_NONE = "none";
    private static final String CORNER_INVALID = "corner_invalid";

    private BaseNewsItem newsItem;
    private ATaskMark taskMark;
    private TextView cornerView;

    public NewsItemContainerView(Context context) {
        super(context);
    }

    public NewsItemContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsItemContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the row's item and the mark of the list it is shown in.
     */
    public void bind(Context context, BaseNewsItem newsItem, ATaskMark taskMark) {
        this.newsItem = newsItem;
        this.taskMark = taskMark;
    }

    /**
     * Shows the corner badge when the item has a corner type.
     */
    public void onShow() {
        String corner = getCorner();
        if (corner != null) {
            TextView badge = getCornerView();
            badge.setText(corner.toUpperCase(Locale.US));
            badge.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the corner badge when the item has no corner type.
     */
    public void onHide() {
        if (getCorner() == null && cornerView != null) {
            cornerView.clearAnimation();
            cornerView.setVisibility(GONE);
        }
    }

    /**
     * Fades the badge of an unread item in.
     */
    public void start() {
        if (getCorner() != null && !isRead()) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(500);
            getCornerView().startAnimation(fadeIn);
        }
    }

    /**
     * Ends the badge's fade once the item is read.
     */
    public void stop() {
        if (cornerView != null && isRead()) {
            cornerView.clearAnimation();
        }
    }

    /**
     * The item's corner type, or null when it shows no badge.
     */
    private String getCorner() {
        if (newsItem == null) {
            return null;
        }
        String corner = newsItem.getCorner();
        if (TextUtils.isEmpty(corner) || CORNER_NONE.equals(corner) || CORNER_INVALID.equals(corner)) {
            return null;
        }
        return corner;
    }

    private boolean isRead() {
        if (newsItem == null) {
            return false;
        }
        BaseNewsItemExtra extra = newsItem.getExtraInfo() == null || taskMark == null
                ? null : newsItem.getExtraInfo().get(taskMark);
        return extra != null ? extra.isRead() : newsItem.isReadByExtra();
    }

    private TextView getCornerView() {
        if (cornerView == null) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            cornerView = new TextView(getContext());
            cornerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            cornerView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_white));
            cornerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_red));
            cornerView.setPadding(padding, 0, padding, 0);
            addView(cornerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
        }
        return cornerView;
    }
}
