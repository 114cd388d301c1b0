/*
 * Shows a two-tab screen with reply messages on one tab and praise messages on the other. onCreate
 * inflates the layout and binds the views before setupPager runs. setupPager fills the shared
 * fragments list, hands it to MyAdapter and connects the pager to the tab strip. Tab titles take
 * the reply and praise counts from the comment module's raw cache. The page-change listener
 * records the current page, redraws the tabs and calls onPageShow on the fragment that just came
 * into view.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.fragment.PraiseMessageFragment;
import com.dalneno.android.news.ui.fragment.ReplyMessageFragment;
import com.dalneno.base.android.ui.fragments.BaseFragment;
import com.dalneno.base.android.ui.view.CommonNestInterceptViewPager;
import com.dalneno.base.android.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动消息，我的评论和赞
 */
public class MessageActivity extends SwipeBackLayoutBase {

    @Bind(R.id.tabs)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @Bind(R.id.view_pager)
    CommonNestInterceptViewPager mViewPager;

    private MyAdapter adapter;

    /**
     * 当前页面
     */
    private int currentPage;

    private List<BaseFragment> fragments;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Must run after setContentView and before setupPager, because setupPager uses mViewPager
        // and mPagerSlidingTabStrip, which stay null until they are bound.
        ButterKnife.bind(this);
        setupPager();
    }



    private void setupPager() {
        fragments = new ArrayList<>();
        mViewPager.setOffscreenPageLimit(1);
        // The order of the adds fixes the page indexes: 0 is replies and 1 is praise, matching the
        // order of titles in MyAdapter and the position checks in getPageTitle.
        fragments.add(new ReplyMessageFragment());
        fragments.add(new PraiseMessageFragment());
        adapter = new MyAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(adapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setTypeface(null,0);

        // The praise tab (1) opens only when there are no replies and at least one praise. For
        // example, replyCount 0 with praiseCount 3 opens tab 1, while replyCount 2 with
        // praiseCount 5, or both counts at 0, opens tab 0.
        int replyCount = app.getCommentModule().getRawCache().getReplyCount();
        int praiseCount = app.getCommentModule().getRawCache().getPraiseCount();
        if(replyCount == 0 && praiseCount > 0){
            mViewPager.setCurrentItem(1);
            mPagerSlidingTabStrip.setDefaultIndex(1);
        }else {
            mViewPager.setCurrentItem(0);
            mPagerSlidingTabStrip.setDefaultIndex(0);
        }
        mPagerSlidingTabStrip.setOnPageChangeListener(pageChangeListener);

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // The position indexes the same list the adapter serves, so the fragment notified here
            // is the one on the selected page.
            BaseFragment fragment = fragments.get(position);
            refreshTabs();
            fragment.onPageShow();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Runs on every page selection and calls notifyDataSetChanged before updateTabStyles.
     */
    private void refreshTabs() {
        mPagerSlidingTabStrip.notifyDataSetChanged();
        mPagerSlidingTabStrip.updateTabStyles();
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    /**
     * getCount comes from titles, which has two entries, not from the fragment list. getItem
     * returns the prebuilt instance at that index, so titles and fragments must stay the same
     * length and order.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {

        private String[] titles;
        private List<BaseFragment> fragments;

        public MyAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.fragments = list;
            // Titles are resolved once, here, through the outer activity's resources; the counts
            // are appended later in getPageTitle.
            titles = new String[] {
                    getResources().getString(R.string.message_reply),
                    getResources().getString( R.string.message_like)
            };

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Counts are read from the cache on each call and capped for display. For example,
            // 1500 gives "title 999+", 42 gives "title 42", and 0 gives the bare title. Positions
            // other than 0 and 1 also return the bare title.
            String title = titles[position];
            if(position == 0){
                int count = app.getCommentModule().getRawCache().getReplyCount();
                if(count > 0)
                    return title + " " + (count > 999 ? "999+" : String.valueOf(count));
                else
                    return title;
            }else if(position == 1){
                int count = app.getCommentModule().getRawCache().getPraiseCount();
                if(count > 0)
                    return title + " " + (count > 999 ? "999+" : String.valueOf(count));
                else
                    return title;
            }else{
                return title;
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
