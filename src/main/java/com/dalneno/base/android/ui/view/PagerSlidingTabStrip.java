package com.dalneno.base.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.base.android.ui.R;
import com.dalneno.base.android.ui.listener.TabRefreshListener;
import com.dalneno.base.android.ui.util.DensityUtil;

/**
 * The row of tabs over a pager: one tab per page, with the page title (or, from a TabProvider,
 * an icon), a line under the selected tab that follows the pager while it scrolls, and a row
 * that scrolls to keep the selected tab in view. Tapping a tab selects its page; tapping the
 * selected tab again refreshes its page when the page is a TabRefreshListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Implemented by a pager adapter that gives its tabs icons and tells the page fragment behind
     * a tab.
     */
    public interface TabProvider {

        Fragment getTabFragment(int position);

        /**
         * The icon of the tab; 0 or less shows the page title instead.
         */
        int getPageIconResId(int position);
    }

    /**
     * Told when a tap on a tab is about to select another page, before the pager moves.
     */
    public interface OnTabClickListener {

        void onTabClick();
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private final float textSize;

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTabClickListener tabClickListener;

    private int currentPosition;
    private float currentPositionOffset;
    private boolean shouldExpand;
    private Typeface tabTypeface;
    private int tabTypefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = DensityUtil.dip2px(context, 2);
        tabPadding = DensityUtil.dip2px(context, 12);
        textSize = 15;
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.common_red));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /**
     * The pager's own listeners are still called; this one hears the pages through the strip.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Marks tab index as selected, for when the pager was moved before the strip could follow.
     */
    public void setDefaultIndex(int index) {
        currentPosition = index;
        currentPositionOffset = 0;
        updateTabStyles();
        scrollToTab(index);
        invalidate();
    }

    /**
     * Each tab gets an equal share of the width instead of its own.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    /**
     * Rebuilds the tabs from the pager's adapter, for example after its pages or titles changed.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            int iconResId = adapter instanceof TabProvider ? ((TabProvider) adapter).getPageIconResId(i) : 0;
            View tab;
            if (iconResId > 0) {
                ImageButton icon = new ImageButton(getContext());
                icon.setImageResource(iconResId);
                icon.setBackgroundColor(0);
                tab = icon;
            } else {
                TextView text = new TextView(getContext());
                text.setText(adapter.getPageTitle(i));
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                tab = text;
            }
            addTab(i, tab);
        }
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(position);
            }
        });
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    private void onTabClicked(int position) {
        if (position == pager.getCurrentItem()) {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter instanceof TabProvider) {
                Fragment page = ((TabProvider) adapter).getTabFragment(position);
                if (page instanceof TabRefreshListener) {
                    ((TabRefreshListener) page).onTabRefresh();
                }
            }
            return;
        }
        if (tabClickListener != null) {
            tabClickListener.onTabClick();
        }
        pager.setCurrentItem(position);
    }

    /**
     * Applies the text size, typeface and colours, the selected tab darker than the others.
     */
    public void updateTabStyles() {
        int selectedColor = ContextCompat.getColor(getContext(), R.color.common_black_c3);
        int normalColor = ContextCompat.getColor(getContext(), R.color.common_gray2);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                text.setTypeface(tabTypeface, tabTypefaceStyle);
                text.setTextColor(i == currentPosition ? selectedColor : normalColor);
            }
        }
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Keeps the selected tab near the middle of the strip.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && next != null) {
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0;
            updateTabStyles();
            scrollToTab(position);
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
