/*
 * Base for pager fragments that show channels behind a sliding tab strip. onCreate starts an empty
 * channel list and then calls loadChannelList; onCreateView calls createView, initViews and
 * initListeners in that order. initListeners attaches a tab-click listener and a page-change
 * listener to tabStrip, so initViews must assign tabStrip and viewPager first. The two listeners
 * share the tabClicked flag to tell a tapped tab from a swipe, and report the swipe direction
 * through the abstract hooks.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.fragments.ViewPagerFragment;
import com.dalneno.base.android.ui.listener.OnChannelPageChangeListener;
import com.dalneno.base.android.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiChannelBottomTabBaseFragment extends ViewPagerFragment<NewsApplication> {

    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    protected int lastPage;
    protected boolean tabClicked;
    protected List<NewsChannel> channels;
    protected ViewPager.OnPageChangeListener pageChangeListener;
    protected PagerSlidingTabStrip.OnTabClickListener tabClickListener;

    protected abstract View createView(LayoutInflater inflater);

    protected abstract void initViews(View rootView);

    protected abstract void loadChannelList();

    /**
     * Events
     */

    //左滑
    protected abstract void onSwipeToNext();

    //右滑
    protected abstract void onSwipeToPrevious();

    //点击tab
    protected abstract void onTabClicked();

    /**
     * Empty hook that runs after every page selection, by which point lastPage already holds the
     * new page.
     */
    protected void onPageChanged() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initChannelList();
        loadChannelList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = createView(inflater);
        initViews(rootView);
        initListeners();
        return rootView;
    }

    private void initChannelList() {
        channels = new ArrayList<>();
    }

    protected void initListeners() {

        pageChangeListener = new OnChannelPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item rather than position. With lastPage 1, a current
                // item of 2 calls onSwipeToNext, 0 calls onSwipeToPrevious, and 1 calls neither.
                int newLastPage = viewPager.getCurrentItem();
                if (!tabClicked) {
                    if (lastPage < newLastPage) {
                        onSwipeToNext();
                    } else if (lastPage > newLastPage) {
                        onSwipeToPrevious();
                    }
                }
                lastPage = newLastPage;
                // Reset after each selection, so only the selection that directly follows a tab
                // tap counts as a tap.
                tabClicked = false;
                // Stops any playback on every page change, whether it came from a tap or a swipe.
                application.handleMobEmptyMessage(R.id.msg_player_action_stop);
                onPageChanged();
            }
        };

        tabClickListener = new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick() {
                tabClicked = true;
                onTabClicked();
            }
        };
        tabStrip.setTabClickListener(tabClickListener);
        tabStrip.setOnPageChangeListener(pageChangeListener);
    }


}
