/*
 * Builds a two-page ViewPager in a live activity, binds a PagerSlidingTabStrip to it and clicks
 * the strip's tab views directly. The first tap on tab 1 moves the pager and fires the click
 * listener without a refresh. A second tap on the now-selected tab refreshes page 1 and leaves the
 * click count unchanged.
 */
package com.dalneno.base.android.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.dalneno.base.android.ui.listener.TabRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The channel tabs: tapping another tab selects its page (the click listener hears it first, so a
 * channel screen can tell a tap from a swipe); tapping the selected tab again refreshes its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagerSlidingTabStripTest {

    public static class Page extends Fragment implements TabRefreshListener {
        int refreshes;

        @Override
        public void onTabRefresh() {
            refreshes++;
        }
    }

    /**
     * Serves the same Page instances to the pager and to the strip through getTabFragment, so a
     * refresh lands on the page whose count the test reads.
     */
    static class Pages extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabProvider {
        final Page[] pages = {new Page(), new Page()};

        Pages(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "channel " + position;
        }

        @Override
        public Fragment getTabFragment(int position) {
            return pages[position];
        }

        @Override
        public int getPageIconResId(int position) {
            return 0;
        }
    }

    @Test
    public void tapSelectsAnotherPageAndRefreshesTheSelectedOne() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ViewPager pager = new ViewPager(activity);
        // FragmentPagerAdapter adds its fragments into the pager by the pager's view id, so the
        // pager needs one.
        pager.setId(1);
        Pages adapter = new Pages(activity.getSupportFragmentManager());
        pager.setAdapter(adapter);
        activity.setContentView(pager);
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        strip.setViewPager(pager);
        // An array so the anonymous listener can change the count.
        final int[] tabClicks = {0};
        strip.setTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick() {
                tabClicks[0]++;
            }
        });
        // The strip's first child holds the tab views in page order, so child 1 is the tab of page
        // 1.
        LinearLayout tabs = (LinearLayout) strip.getChildAt(0);

        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabClicks[0]);
        // Selecting a page does not count as a refresh.
        assertEquals(0, adapter.pages[1].refreshes);

        tabs.getChildAt(1).performClick();
        assertEquals(1, adapter.pages[1].refreshes);
        // Tapping the selected tab refreshes it without calling the click listener.
        assertEquals(1, tabClicks[0]);
    }
}
