/*
 * Flash-news tab that fetches a channel list from the content service and builds one pager page
 * per channel. A state view over a frame layout covers the loading, empty and error states.
 * onCreate's loadChannelList reads the cached list for the shared task mark; initViews then either
 * builds the pages from that cache or shows loading and issues the request. receiveResult reloads
 * channels from the cache and rebuilds the pages, and a network-change message retries a failed
 * request.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalneno.android.browser.view.PageStateView;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.task.mark.RequestNewsFlashChannelListTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.FragmentChannelPagerAdapter;
import com.dalneno.android.news.ui.view.browser.BrowserHelper;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.view.PagerSlidingTabStrip;

public class NewsFlashFragment extends MultiChannelBottomTabFragment implements TaskResultListener {

    private static final String TAG = NewsFlashFragment.class.getSimpleName();

    private RequestNewsFlashChannelListTaskMark flashTaskMark;
    private PageStateView emptyView;
    private ChannelFragmentFactory factory;
    private FrameLayout frameLayout;

    @Override
    protected View createView(LayoutInflater inflater) {
        //使用容器View
        return View.inflate(activity, R.layout.fragment_news_flash, null);
    }

    @Override
    protected void initViews(View rootView) {
        // bindViews must come first, because initChannelList uses emptyView and the tab strip.
        bindViews(rootView);
        initChannelList();
    }

    private void bindViews(View rootView) {
        //子类“按需bind”
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.news_flash_tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.news_flash_view_pager);
        frameLayout = (FrameLayout) rootView.findViewById(R.id.frame_layout);
        emptyView = new BrowserHelper();
        // Tapping the state view retries the request only when online.
        emptyView.attach(frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkChecker.isNetworkAvailable()) {
                    //未联网时状态抽到列表外部处理
                    return;
                }
                emptyView.showLoading();
                reportCurrentChannel();
            }
        });
    }

    /**
     * A non-empty cached list is shown at once without a request; otherwise the request runs and
     * receiveResult builds the pages.
     */
    private void initChannelList() {
        if (channels != null && channels.size() > 0) {
            refreshPages();
        } else {
            emptyView.showLoading();
            reportCurrentChannel();
        }
    }

    @Override
    protected void loadChannelList() {
        // 加入缓存的CategoryList
        flashTaskMark = application.getContentModule().getNewsTaskMarkPool().getRequestNewsFlashChannelListTaskMark();
        channels = application.getContentModule().getChannelListCache().getItemList(flashTaskMark);
    }

    @Override
    protected void onSwipeToNext() {
        application.recordGA(200022);
    }

    @Override
    protected void onSwipeToPrevious() {
        application.recordGA(200023);
    }

    @Override
    protected void onTabClicked() {
        application.recordGA(200024);
    }

    @Override
    protected void onPageChanged() {
        // lastPage already holds the newly selected page here, because the listener updates it
        // before calling onPageChanged.
        super.onPageChanged();
        //点击新闻频道pv统计
        if (channels.size() == 0 || (channels.size() - 1 < lastPage)) {
            return;
        }
        NewsChannel channel = channels.get(lastPage);
        if (channel == null) {
            return;
        }
        String title = channel.getName();
        // Channel names are matched against localized string resources, so only channels with
        // those four titles are recorded.
        if (title.equals(getString(R.string.weibo))) {
            application.recordGA(200025);
        } else if (title.equals(getString(R.string.announcement))) {
            application.recordGA(200026);
        } else if (title.equals(getString(R.string.tweet))) {
            application.recordGA(200027);
        } else if (title.equals(getString(R.string.v_tweet))) {
            application.recordGA(200028);
        }
    }

    /**
     * Private, and so unrelated to the parent's private method of the same name. It requests the
     * flash channel list for the current country, with this fragment as the result listener.
     */
    private void reportCurrentChannel() {
        String country = application.getContentModule().getNewsContentSharedPrefManager().getCurrentCountry().getCountryCode();
        application.getContentModule().getNewsServiceWrapper().requestNewsFlashChannelList(this, flashTaskMark, country, 5);
    }

    /**
     * UI
     */
    private void setupAdapter() {
        // Builds nothing when there are no channels, which leaves the previous adapter in place.
        if (channels != null && channels.size() > 0) {
            frameLayout.setVisibility(View.GONE);
            factory = new ChannelFragmentFactory();
            adapter = new FragmentChannelPagerAdapter(
                    getChildFragmentManager(),
                    factory,
                    channels);
            viewPager.setAdapter(adapter);

            // The strip is bound only after setAdapter, so it sees the new set of pages.
            tabStrip.setViewPager(viewPager);
            setupViewPager(viewPager, adapter);
        }
    }

    private void refreshPages() {
        // setupAdapter creates the adapter that refreshTabs notifies, so refreshPages requires a
        // non-empty channel list.
        configureTabStrip();
        setupAdapter();
        selectPage(0);
        refreshTabs();
    }

    private void configureTabStrip() {
        int channelCount = channels != null ? channels.size() : 0;
        // Zero or one channel hides the strip, and exactly two centers it with 25dp side margins
        // and stretched tabs. Three or more channels simply show it.
        switch (channelCount) {
            case 0:
            case 1:
                if (tabStrip.getVisibility() != View.GONE) {
                    tabStrip.setVisibility(View.GONE);
                }
                break;
            case 2:
                // The cast requires the strip's parent in fragment_news_flash to be a
                // LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabStrip.getLayoutParams();
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.leftMargin = lp.rightMargin = DensityUtil.dip2px(application, 25.0F);//两频道设定两侧margin为25dp
                tabStrip.setShouldExpand(true);
                tabStrip.setLayoutParams(lp);
                if (tabStrip.getVisibility() != View.VISIBLE) {
                    tabStrip.setVisibility(View.VISIBLE);
                }
                break;
            default:
                if (tabStrip.getVisibility() != View.VISIBLE) {
                    tabStrip.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    //频道列表请求结束后刷新页面
    @Override
    public void receiveResult(ATaskMark mark, ActionException e, Object o) {
        if (mark instanceof RequestNewsFlashChannelListTaskMark) {
            // Status 0 reloads channels from the cache and status 2 shows the error in the state
            // view; any other status leaves the view unchanged.
            if (mark.getTaskStatus() == 0) {
                //更新内存中的NewsChannel
                channels = application.getContentModule().getChannelListCache().getItemList(mark);
                if (channels.isEmpty()) {
                    //没有数据显示retry
                    emptyView.showEmpty();
                } else {
                    emptyView.showContent();
                    // 有数据隐藏
                    frameLayout.setVisibility(View.GONE);
                    refreshPages();
                }
            } else if (mark.getTaskStatus() == 2) {
                emptyView.showError(e);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.msg_jump_to_news_flash_page:
                int page = 0;
                setPage(page);
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_news_network_status_changed:
                //网络恢复且上次请求失败时，重新加载频道列表
                if (flashTaskMark.getTaskStatus() == 2 && NetworkChecker.isNetworkAvailable() && channels != null && channels.size() <= 1) {
                    reportCurrentChannel();
                }
                break;
        }
    }

    private void setPage(int page) {
        // -1 leaves the pager where it is; any other value goes to setCurrentItem.
        if (page == -1) {
            //do nothing
        } else {
            viewPager.setCurrentItem(page);
        }
    }


    /**
     * Factory
     */
    private class ChannelFragmentFactory implements FragmentChannelPagerAdapter.ChannelFragmentCreator {

        @Override
        public ChannelBaseFragment createFragment(NewsChannel channel) {

            ChannelBaseFragment fragment;
            // Types 1 and 2 get their own fragments, types 3 to 5 share NewsFlashOtherFragment,
            // and any other type gets an EmptyFragment.
            switch (channel.getBusinessType()) {
                case 1:
                    fragment = new GifStaggeredNewsFragment();
                    break;
                case 2:
                    fragment = new HotNewsFlashFragment();
                    break;
                case 3:
                case 4:
                case 5:
                    fragment = new NewsFlashOtherFragment();
                    break;

                default:
                    fragment = new EmptyFragment();
            }

            Bundle bundle = new Bundle();
            // Each page receives whether this parent was visible when the page was created, its
            // channel's unique id, and tab type 5.
            bundle.putBoolean("key_parent_visibility", isVisibleToUser());
            bundle.putLong("key_channel_id", channel.getUniqueId());
            bundle.putInt("key_tab_type", 5);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
