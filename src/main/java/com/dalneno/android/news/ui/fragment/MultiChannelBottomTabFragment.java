/*
 * Uses the same pager-with-tab-strip skeleton as the base channel fragment, and adds an adapter
 * field and helpers for subclasses. selectPage moves the pager and strip together, refreshTabs
 * pushes the channel count into both, and refreshCurrentChannel asks the visible child fragment to
 * refresh. onCreate (empty list, then loadChannelList) runs before onCreateView (createView,
 * initViews, initListeners), so initViews must set tabStrip and viewPager before the listeners
 * attach. Every page selection ends in onPageChanged, which by default checks the current page
 * against channels.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.FragmentChannelPagerAdapter;
import com.dalneno.base.android.ui.fragments.ViewPagerFragment;
import com.dalneno.base.android.ui.interfaces.Refreshable;
import com.dalneno.base.android.ui.listener.OnChannelPageChangeListener;
import com.dalneno.base.android.ui.listener.TabRefreshListener;
import com.dalneno.base.android.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class MultiChannelBottomTabFragment extends ViewPagerFragment<NewsApplication> {

    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    protected FragmentChannelPagerAdapter adapter;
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

    @Override
    public boolean onBackPressed() {
        // Back presses are never consumed here.
        return false;
    }

    private void initChannelList() {
        channels = new ArrayList<>();
    }

    protected void initListeners() {

        pageChangeListener = new OnChannelPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // tabClicked suppresses the swipe callbacks for a selection caused by a tab tap.
                // Going from page 2 to 4 by swipe calls onSwipeToNext; going there by tap calls
                // neither.
                int newLastPage = viewPager.getCurrentItem();
                if (!tabClicked) {
                    if (lastPage < newLastPage) {
                        onSwipeToNext();
                    } else if (lastPage > newLastPage) {
                        onSwipeToPrevious();
                    }
                }
                lastPage = newLastPage;
                tabClicked = false;
                //停止上一页面的播放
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

    protected void selectPage(int position) {
        // The strip's default index is set too, so the highlighted tab matches the pager position.
        viewPager.setCurrentItem(position);
        tabStrip.setDefaultIndex(position);
    }

    protected void refreshTabs() {
        // Requires adapter to be set; both the pager adapter and the strip are notified so that
        // page and tab counts stay in step.
        adapter.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
    }

    protected void refreshCurrentChannel() {
        // Playback is stopped below even when adapter or viewPager is still null.
        if (adapter != null && viewPager != null) {
            // Refreshable children take precedence, so a child implementing both interfaces only
            // gets refresh().
            Fragment fragment = adapter.getFragment(viewPager.getCurrentItem());
            if (fragment != null && fragment instanceof Refreshable) {
                Refreshable channelFragment = (Refreshable) fragment;
                channelFragment.refresh();
            } else if (fragment instanceof TabRefreshListener) {
                // the news lists (NewsFragment) refresh as when their channel tab is tapped again
                ((TabRefreshListener) fragment).onTabRefresh();
            }
        }
        //停止播放
        application.handleMobEmptyMessage(R.id.msg_player_action_stop);
    }

    protected void onPageChanged() {
        reportCurrentChannel();
    }

    /**
     * Being private, this is not replaced by a subclass method of the same name; onPageChanged
     * always runs this version.
     */
    private void reportCurrentChannel() {
        if (viewPager == null) {
            return;
        }
        int currentPage = viewPager.getCurrentItem();
        // Out-of-range pages return early, such as index 3 with three channels, or a negative
        // index.
        if (channels == null || currentPage >= channels.size() || currentPage < 0) {
            return;
        }
        NewsChannel channel = channels.get(currentPage);
        if (channel == null) {
            return;
        }

        String corner = application.getMobConfig().getChannel();
        String uniqueId = application.getMobConfig().getFuid();
        // Builds corner-uniqueId;name;channelId, so corner a, id b, name Flash and channel 7 give
        // a-b;Flash;7. String.valueOf turns a null name into the text null.
        String reportMsg = String.format(Locale.ENGLISH, "%s-%s;%s;%s", corner, uniqueId, String.valueOf(channel.getName()), String.valueOf(channel.getUniqueId()));
    }

}
