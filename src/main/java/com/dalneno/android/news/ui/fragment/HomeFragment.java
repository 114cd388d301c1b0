/*
 * Drives the home tab: it fills a pager and tab strip with the user's news channels, keeps the
 * selected channel across edits, and runs a radio button, an activity banner and a timed-task
 * view. Channel lists are read from caches first; an empty list starts a local request, and
 * receiveResult builds the pager when it arrives. Channel edit messages only set channelsChanged,
 * and the pager is rebuilt later by refreshChannelsIfNeeded. Radio state reaches the icon from
 * player status in onResume and from radio messages in handleMessage, while cloud config decides
 * whether the banner, sign-in dialog and timed task appear.
 */
package com.dalneno.android.news.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.MissionGuideInfo;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.contentsdk.task.mark.FetchRadioListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalOtherChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalUserChannelListTaskMark;
import com.dalneno.android.news.NewsFlags;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.log.event.LogEvent;
import com.dalneno.android.news.presenter.ChannelManagerPresenter;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.adapter.FragmentChannelPagerAdapter;
import com.dalneno.android.news.ui.dialog.SignInDialog;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.view.TimedTaskView;
import com.dalneno.android.news.ui.view.TouchDelegateImageView;
import com.dalneno.android.news.util.ActionDispatcher;
import com.dalneno.android.news.util.ViewAnimator;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends MultiChannelBottomTabFragment implements TaskResultListener {
    private static final String TAG = "HomeFragment";

    /* --------------主页分类标签相关-------------- */
    private List<NewsChannel> otherChannels;
    /**
     * Parallel to channels: index i holds the channel id and unique id of channels.get(i); both
     * are rebuilt by buildChannelArrays whenever the pager is rebuilt.
     */
    private long[] channelIds;
    private long[] uniqueIds;
    /**
     * Set by channel add, delete, sort and new-other-channel messages; refreshChannelsIfNeeded
     * rebuilds the pager only while it is true and then clears it.
     */
    private boolean channelsChanged;
    /**
     * Task marks from the pool serve both as keys into the channel list cache and as the
     * identities that receiveResult checks.
     */
    private RequestLocalOtherChannelListTaskMark otherChannelMark;
    private RequestLocalUserChannelListTaskMark userChannelMark;
    /**
     * Name of the last selected channel; findCurrentChannelIndex matches on this name, not on an
     * id, to reselect the same tab after the list is rebuilt.
     */
    private String currentChannelName;


    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroyView.
     */
    @Bind(R.id.iv_close)
    TouchDelegateImageView ivClose;
    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    @Bind(R.id.rl_activity)
    LinearLayout rlActivity;


    /* --------------电台相关-------------- */
    private ImageView radioIcon;
    /**
     * Spinner shown over the radio icon while the player buffers or loads; the rotate animation's
     * end listener hides it again.
     */
    private ImageView radioLoading;
    private FrameLayout radioIconLayout;
    private ImageView newChannelDot;
    private RelativeLayout addTabContainer;
    private Animation radioRotateAnimation;
    /**
     * Created fresh in buildChannelArrays and handed to each new adapter; it holds the id arrays
     * passed to the hot news fragment.
     */
    private ChannelPagerProvider channelPagerProvider;

    /*---------------计时任务显示--------------------*/
    private TimedTaskView timedTaskView;


    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated without a parent, so no container layout params are applied to the root.
        return View.inflate(activity, R.layout.fragment_home, null);
    }

    /**
     * 载入首页标签数据
     */
    @Override
    protected void loadChannelList() {
        // Reads both lists synchronously from the cache; either may be null or empty, which
        // setupChannelTabs handles by starting an asynchronous request keyed on the mark stored
        // here.
        userChannelMark = application.getContentModule().getNewsTaskMarkPool().getLocalUserChannelListTaskMark();
        channels = application.getContentModule().getChannelListCache().getItemList(userChannelMark);
        otherChannelMark = application.getContentModule().getNewsTaskMarkPool().getLocalOtherChannelListTaskMark();
        otherChannels = application.getContentModule().getChannelListCache().getItemList(otherChannelMark);
    }

    @Override
    protected void onPageChanged() {
        super.onPageChanged();
        // The new page index travels in arg2 of the mob message.
        sendMobMessage(R.id.msg_news_channel_tab_change, lastPage);
        // Clears the new-tag state of the selected page first; the name is then recorded only when
        // lastPage is a valid index, e.g. with three channels lastPage 2 is recorded and 3 is
        // skipped, keeping the previous name.
        markChannelRead();
        //记录当前标签
        if (channels.size() != 0 && channels.size() - 1 >= lastPage) {
            NewsChannel channel = channels.get(lastPage);
            if (channel != null) {
                currentChannelName = channel.getName();
            }
        }
    }

    /**
     * 初始化所有视图
     */
    @Override
    protected void initViews(View v) {
        // Order matters: views must be found before setupChannelTabs, which may build the pager on
        // tabStrip and viewPager, and before initChannelList wires the radio icon.
        findViews(v);

        setupChannelTabs();

        initChannelList();
    }

    /**
     * 初始化电台按钮
     */
    private void initChannelList() {
        // A click toggles the player only once the radio list cache holds at least one item; with
        // a missing or empty list the click does nothing.
        radioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FetchRadioListTaskMark mark = application.getContentModule().getNewsTaskMarkPool().getRadioListTaskMark();
                ArrayList cache = application.getContentModule().getNewsItemCache().getItemList(mark);
                if (cache != null && cache.size() > 0) {
                    reportCurrentChannel();
                }
            }
        });

        radioRotateAnimation = AnimationUtils.loadAnimation(application, R.anim.rotate);
        // When the rotation ends, the loading spinner is cleared and removed from layout.
        radioRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                radioLoading.clearAnimation();
                radioLoading.setVisibility(View.GONE);
                radioLoading.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The result arrives in receiveResult under the radio-list mark, which passes the stream
        // URLs to the player and decides whether the icon is shown.
        application.getContentModule().getNewsServiceWrapper().fetchRadioList(this, application.getContentModule().getNewsTaskMarkPool().getRadioListTaskMark());
    }

    /**
     * 切换电台播放/停止
     */
    private void reportCurrentChannel() {
        // Toggles on the player's current state: a playing player is stopped and any other state
        // triggers load, each recorded as an analytics event.
        if (application.getMobManager().getRadioPlayer().isPlaying()) {
            application.recordGA("view content detail", "[radio] - stop", "home: [radio]");
            application.getMobManager().getRadioPlayer().stop();
        } else {
            application.recordGA("view content detail", "[radio] - play", "home: [radio]");
            application.getMobManager().getRadioPlayer().load();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the countdown before dropping the reference; handlers that check timedTaskView for
        // null stop touching it after this.
        if(timedTaskView != null){
            timedTaskView.dispatchMessage(R.id.msg_timed_task_countdown_end);
            timedTaskView = null;
        }
    }

    /**
     * Maps a player status id to the icon: playing shows pause, paused shows play, buffering shows
     * an empty icon with the spinner restarted from the beginning via reset, and any other status
     * stops the spinner and lets updateRadioIcon choose between the normal icon and hiding the
     * button.
     */
    private void updateRadioState(int state){
        switch (state){
            case R.id.msg_player_status_playing:
                this.radioIcon.setImageResource(R.drawable.radio_pause);
                if (radioRotateAnimation != null) {
                    radioRotateAnimation.cancel();
                }
                this.radioLoading.setVisibility(View.INVISIBLE);
                break;
            case R.id.msg_player_status_paused:
                this.radioIcon.setImageResource(R.drawable.radio_play);
                if (radioRotateAnimation != null) {
                    radioRotateAnimation.cancel();
                }
                this.radioLoading.setVisibility(View.INVISIBLE);
                break;
            case R.id.msg_player_status_buffering:
                this.radioIcon.setImageResource(R.drawable.radio_empty);
                this.radioLoading.setVisibility(View.VISIBLE);
                if (radioRotateAnimation != null) {
                    radioRotateAnimation.reset();
                    this.radioLoading.startAnimation(radioRotateAnimation);
                }
                break;
            default:
                if (radioRotateAnimation != null) {
                    radioRotateAnimation.cancel();
                }
                radioLoading.setVisibility(View.INVISIBLE);
                radioLoading.invalidate();
                this.updateRadioIcon();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //再次尝试初始化Tab引导教程
        sendEmptyMessage(R.id.msg_news_show_home_tab_tutorial);
        FetchRadioListTaskMark radioListTaskMark = application.getContentModule().getNewsTaskMarkPool().getRadioListTaskMark();
        // Syncs the icon with the player only when the radio-list mark has status 0, the same
        // status receiveResult requires for channel results; if the player is already playing,
        // onPlaying is called on it again.
        if(radioListTaskMark.getTaskStatus() == 0){
            updateRadioState(application.getMobManager().getRadioPlayer().getStatus());
            if(application.getMobManager().getRadioPlayer().getStatus() == R.id.msg_player_status_playing){
                application.getMobManager().getRadioPlayer().onPlaying();
            }
        }
    }

    private void findViews(View v) {
        tabStrip = (PagerSlidingTabStrip) v.findViewById(R.id.home_tabs);
        viewPager = (ViewPager) v.findViewById(R.id.home_view_pager);
        newChannelDot = (ImageView) v.findViewById(R.id.iv_home_channel_new);
        addTabContainer = (RelativeLayout) v.findViewById(R.id.rl_add_tab_container);
        radioIcon = (ImageView) v.findViewById(R.id.radio_icon);
        radioLoading = (ImageView) v.findViewById(R.id.radio_loading);
        radioIconLayout = (FrameLayout) v.findViewById(R.id.radio_icon_layout);
        timedTaskView = (TimedTaskView) v.findViewById(R.id.timed_task_view);
    }

    /**
     * 初始化顶部标签容器
     */
    private void setupChannelTabs() {
        // Each list is used from cache when non-empty, otherwise requested; when the user list is
        // missing the pager stays unbuilt until receiveResult calls initChannelPager.
        if (otherChannels != null && otherChannels.size() > 0) {
            this.showNewChannelTip(otherChannels, true);
        } else {
            requestOtherChannels();
        }

        // 首页
        if (channels != null && channels.size() > 0) {
            // 显示频道新闻tab标识
            this.showNewChannelTip(channels, true);
            // 初始化频道Pager数据
            initChannelPager();
        } else {
            requestUserChannels();
        }

        //主动回调获取顶部标签页item高度
        if (NewsFlags.retryCount == 0) {
            // Only while the static NewsFlags.retryCount is 0 is this one-shot listener added; it
            // removes itself on the first layout pass and stores the add-tab container's measured
            // height in that field, so later views skip it once the value is nonzero.
            addTabContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    addTabContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    NewsFlags.retryCount = addTabContainer.getMeasuredHeight();
                }
            });
        }
    }

    /**
     * 请求首页频道标签数据
     */
    private void requestUserChannels() {
        application.getContentModule().getNewsServiceWrapper().requestLocalUserChannelList(this, userChannelMark);
    }

    /**
     * 请求其它频道标签数据
     */
    private void requestOtherChannels() {
        application.getContentModule().getNewsServiceWrapper().requestLocalOtherChannelList(this, otherChannelMark);
    }

    /**
     * 初始化标签的频道内容
     */
    private void initChannelPager() {
        // Order matters: the badge is settled first, buildChannelArrays must create
        // channelPagerProvider before applyPagerAdapter hands it to the adapter, and page 0 is
        // selected last on the new adapter.
        updateNewChannelBadge();
        buildChannelArrays();
        applyPagerAdapter();
        selectPage(0);
    }


    private void updateRadioIcon() {
        FetchRadioListTaskMark mark = application.getContentModule().getNewsTaskMarkPool().getRadioListTaskMark();
        ArrayList cache = application.getContentModule().getNewsItemCache().getItemList(mark);
        // With radio items present the button is shown; the first time (raw cache flag false) it
        // stays invisible for 1000 ms, then the flag is saved and it slides in from 35 dp
        // converted to pixels and negated. With a null or empty list the button is removed from
        // layout.
        if (cache != null && cache.size() > 0) {
            radioIcon.setImageResource(R.drawable.radio_normal);
            if (!application.getNewsRawCache().isRadioIconShown()) {
                this.radioIconLayout.setVisibility(View.INVISIBLE);
                this.radioIconLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        application.getNewsRawCache().setRadioIconShown(true);
                        radioIconLayout.setVisibility(View.VISIBLE);
                        ViewAnimator.slideIn(radioIconLayout, -DensityUtil.dip2px(application, 35.0F));
                    }
                }, 1000);
            } else {
                this.radioIconLayout.setVisibility(View.VISIBLE);
            }
        } else {
            this.radioIconLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 是否有新标签加入
     */
    private void updateNewChannelBadge() {
        // The new-channel flag is consumed here: once the dot is shown the stored flag is cleared,
        // so the next pager build hides the dot.
        if (application.getContentModule().getNewsContentSharedPrefManager().hasNewChannel()) {
            newChannelDot.setVisibility(View.VISIBLE);
            application.getContentModule().getNewsContentSharedPrefManager().setHasNewChannel(false);
        } else {
            newChannelDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置频道标签内容数据
     */
    private void buildChannelArrays() {
        // Copies ids in pager order; with channels [a, b] the arrays become [a.channelId,
        // b.channelId] and [a.uniqueId, b.uniqueId], and a new provider receives them, so only
        // fragments created after this see the new arrays.
        int count = channels.size();
        channelIds = new long[count];
        uniqueIds = new long[count];
        for (int i = 0; i < count; i++) {
            channelIds[i] = channels.get(i).getChannelId();
            uniqueIds[i] = channels.get(i).getUniqueId();
        }
        channelPagerProvider = new ChannelPagerProvider();
        channelPagerProvider.setChannelIds(channelIds);
        channelPagerProvider.setUniqueIds(uniqueIds);
    }


    /**
     * 配置适配器
     */
    private void applyPagerAdapter() {
        // A new adapter is created each time, so reloadChannels replaces the whole pager contents;
        // the tab strip is attached only after the adapter is set on the pager.
        adapter = new FragmentChannelPagerAdapter(getChildFragmentManager(), channelPagerProvider, channels);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        this.setupViewPager(viewPager, adapter);
    }

    private void sendMobMessage(int what, int arg) {
        // Message.obtain takes a message from the pool; only what and arg2 are set before it is
        // handed to the application.
        Message message = Message.obtain();
        message.what = what;
        message.arg2 = arg;
        application.handleMobMessage(message);
    }

    /**
     * Creates one fragment per channel for FragmentChannelPagerAdapter, choosing the class by
     * business type and passing setup data in a Bundle.
     */
    private class ChannelPagerProvider implements FragmentChannelPagerAdapter.ChannelFragmentCreator {
        private long[] channelIds;
        private long[] uniqueIds;

        @Override
        public ChannelBaseFragment createFragment(NewsChannel channel) {
            Bundle b = new Bundle();
            // The channel's unique id, not its channel id, is stored under key_channel_id, and the
            // tab type is fixed at 4.
            b.putBoolean("key_parent_visibility", isVisibleToUser());
            b.putLong("key_channel_id", channel.getUniqueId());
            b.putInt("key_tab_type", 4);
            ChannelBaseFragment fragment;
            switch (channel.getBusinessType()) {
                // Business type 0 gives a news list, and only the channel whose unique id is
                // 1010000 becomes HotNewsFragment with both id arrays; type 1 gives the staggered
                // GIF list; any other type gets EmptyFragment, so unknown types still produce a
                // page.
                case 0:
                    if (1010000L == channel.getUniqueId()) {
                        b.putLongArray("key_channel_id_list", this.channelIds);
                        b.putLongArray("key_channel_uid_list", this.uniqueIds);
                        fragment = new HotNewsFragment();
                    } else {
                        fragment = new NewsFragment();
                    }
                    break;
                case 1:
                    fragment = new GifStaggeredNewsFragment();
                    break;
                default:
                    fragment = new EmptyFragment();
                    break;
            }
            fragment.setArguments(b);
            return fragment;
        }

        public void setChannelIds(long[] channelIds) {
            this.channelIds = channelIds;
        }

        public void setUniqueIds(long[] uniqueIds) {
            this.uniqueIds = uniqueIds;
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // A click hides the dot, rotates the control open and opens the channel list;
        // rotateAddTabClose undoes the rotation when msg_channel_manager_finish_activity arrives.
        addTabContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newChannelDot.setVisibility(View.INVISIBLE);
                rotateAddTabOpen();
                NewsNavigator.openChannelList();
            }
        });
    }

    /**
     * 打开频道管理
     */
    private void rotateAddTabOpen() {
        // Rotates from 0 to 45 degrees over 300 ms; the close animation runs the same span in
        // reverse.
        ObjectAnimator animator = ObjectAnimator.ofFloat(addTabContainer, "rotation", 0, 45);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 关闭频道管理
     */
    private void rotateAddTabClose() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(addTabContainer, "rotation", 45, 0);
        animator.setDuration(300);
        animator.start();
    }

    private void markChannelRead() {
        // Only a valid lastPage is used, and a channel whose new tag is already 0 is left alone;
        // otherwise alert and tag are reset and the channel is saved through
        // ChannelManagerPresenter with false as the second argument.
        if (channels != null && channels.size() > lastPage) {
            NewsChannel channel = channels.get(lastPage);
            if (channel.getIsNewTag() == 0) {
                return;
            }
            channel.setAlert(0);
            channel.setIsNewTag(0);
            ChannelManagerPresenter helper = new ChannelManagerPresenter(application);
            helper.saveChannel(channel, false);
        }
    }

    private void refreshChannelsIfNeeded() {
        // Reload, then reselect by name, then refresh tabs; the flag is cleared even when
        // reloadChannels started an asynchronous request instead of rebuilding.
        if (channelsChanged) {
            reloadChannels();
            selectPage(findCurrentChannelIndex());
            refreshTabs();
            this.channelsChanged = false;
        }
    }

    private void reloadChannels() {
        this.channels = application.getContentModule().getChannelListCache().getItemList(userChannelMark);
        // An empty cache triggers a new request instead of a rebuild, and receiveResult then runs
        // initChannelPager, which selects page 0; otherwise arrays and a new adapter are built
        // from the cached list.
        if (this.channels == null || this.channels.size() == 0) {
            application.getContentModule().getNewsServiceWrapper().requestLocalUserChannelList(this, userChannelMark);
        } else {
            buildChannelArrays();
            applyPagerAdapter();
        }
    }

    private int findCurrentChannelIndex() {
        // Prefers the tab with the remembered name: names [Top, Tech, Sports] with
        // currentChannelName Tech set lastPage to 1. Without a match lastPage is clamped to the
        // last index, so with 3 channels a lastPage of 5 becomes 2 while 0 stays 0; an empty list
        // gives -1.
        boolean hasCurrent = false;
        for (int i = 0; i < channels.size(); i++) {
            NewsChannel channel = channels.get(i);
            if (StringUtil.isEqual(channel.getName(), currentChannelName)) {
                this.lastPage = i;
                hasCurrent = true;
                break;
            }
        }
        if (!hasCurrent) {
            if (channels.size() - 1 <= this.lastPage) {
                this.lastPage = channels.size() - 1;
            }
        }
        return this.lastPage;
    }

    private void selectChannelPage(int index) {
        // An index of -1 is skipped; any other index goes straight to the pager.
        if (index != -1) {
            this.viewPager.setCurrentItem(index);
        }
    }

    private void hideNewChannelBadge() {
        // Also clears the stored flag, so the next updateNewChannelBadge keeps the dot hidden.
        newChannelDot.setVisibility(View.INVISIBLE);
        application.getContentModule().getNewsContentSharedPrefManager().setHasNewChannel(false);
    }

    /**
     * 有需要提示的新频道时高亮首页Tab
     */
    protected boolean showNewChannelTip(List<NewsChannel> channels, boolean alreadyOpened) {
        // Stops at the first channel whose new tag and alert are both 1: it highlights the splash
        // tab, sends either the tutorial message or -1 depending on alreadyOpened, and returns
        // true. A list with no such channel returns false without doing anything.
        for (NewsChannel channel : channels) {
            if (channel.getIsNewTag() == 1 && channel.getAlert() == 1) {
                this.notifySplashTabHighlight(true);
                sendEmptyMessage(alreadyOpened ? R.id.msg_news_show_home_tab_tutorial : -1);
                return true;
            }
        }
        return false;
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException error, Object cacheData) {
        // Channel results are used only with task status 0; the user list then highlights new
        // channels and builds the pager, while the other list only highlights. The radio result is
        // read from the item cache regardless of status, each item's video URL becomes a player
        // URL in cache order, and updateRadioIcon decides visibility.
        if (taskMark instanceof RequestLocalUserChannelListTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                this.channels = application.getContentModule().getChannelListCache().getItemList(userChannelMark);
                showNewChannelTip(channels, true);
                initChannelPager();
            }
        } else if (taskMark instanceof RequestLocalOtherChannelListTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                this.otherChannels = application.getContentModule().getChannelListCache().getItemList(otherChannelMark);
                showNewChannelTip(otherChannels, true);
            }
        } else if (taskMark instanceof FetchRadioListTaskMark) {
            FetchRadioListTaskMark mark = application.getContentModule().getNewsTaskMarkPool().getRadioListTaskMark();
            ArrayList<VideoNewsSummary> cache = application.getContentModule().getNewsItemCache().getItemList(mark);
            ArrayList<String> radioList = new ArrayList<>();
            for (VideoNewsSummary contentInfo : cache) {
                radioList.add(contentInfo.getVideoUrl());
            }
            application.getMobManager().getRadioPlayer().setUrls(radioList);
            updateRadioIcon();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Cloud config has arrived, so the banner and the timed-task entry are evaluated again
            // with it.
            case R.id.msg_cloud_task_end:
                showActivityBanner();
                //云配置要求时隐藏计时任务入口
                hideTimedTaskIfCloudHidden();
                break;
            // Add, delete and sort only log the action with network status 200 and set
            // channelsChanged; the pager is rebuilt later. arg1 gets the end marker even when
            // msg.obj is not a NewsChannel.
            case R.id.msg_news_channel_add:
                // 添加新闻频道
                if (msg.obj != null && msg.obj instanceof NewsChannel) {
                    NewsChannel channel = (NewsChannel) msg.obj;
                    channelsChanged = true;
                    logChannelAction(channel, ActionCode.COLUMN_ADD.getCode(), 200);
                }
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_news_channel_delete:
                // 删除新闻频道
                if (msg.obj != null && msg.obj instanceof NewsChannel) {
                    NewsChannel channel = (NewsChannel) msg.obj;
                    channelsChanged = true;
                    logChannelAction(channel, ActionCode.COLUMN_REMOVE.getCode(), 200);
                }
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_news_channel_sort:
                // 新闻频道排序
                if (msg.obj != null && msg.obj instanceof NewsChannel) {
                    NewsChannel channel = (NewsChannel) msg.obj;
                    channelsChanged = true;
                    logChannelAction(channel, ActionCode.COLUMN_SORT.getCode(), 200);
                }
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_news_refresh_and_go_top_home:
                refreshCurrentChannel();
                break;
            case R.id.msg_jump_to_homepage_first_column:
                this.selectChannelPage(0);
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_news_show_home_tab_tutorial:
                this.showTabTutorials();
                break;
            // arg2 carries the page index to select.
            case R.id.msg_channel_tutorial_new_user_channel://隐藏新频道Badge 并切换到指定频道
                hideNewChannelBadge();
                this.selectChannelPage(msg.arg2);
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_channel_tutorial_new_other_channel://刷新频道列表同时隐藏Badge
                // Forces a rebuild before selecting arg2, so the index refers to the reloaded
                // list.
                channelsChanged = true;
                hideNewChannelBadge();
                refreshChannelsIfNeeded();
                this.selectChannelPage(msg.arg2);
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_channel_manager_finish_activity:
                // The add-tab control rotates back, pending edits from the channel manager are
                // applied, then the page in arg2 is selected.
                rotateAddTabClose();
                refreshChannelsIfNeeded();
                this.selectChannelPage(msg.arg2);
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            // Radio messages repeat the icon changes of updateRadioState and then set msg.what,
            // not arg1, to the end marker; play-over shows the normal icon.
            case R.id.msg_radio_play_start:
                radioIcon.setImageResource(R.drawable.radio_pause);
                if (radioRotateAnimation != null) {
                    radioRotateAnimation.cancel();
                }
                radioLoading.setVisibility(View.INVISIBLE);
                msg.what = R.id.msg_mob_message_end;
                break;
            case R.id.msg_radio_play_pause:
                radioIcon.setImageResource(R.drawable.radio_play);
                if (radioRotateAnimation != null) {
                    radioRotateAnimation.cancel();
                }
                radioLoading.setVisibility(View.INVISIBLE);
                msg.what = R.id.msg_mob_message_end;
                break;
            case R.id.msg_radio_play_over:
                radioIcon.setImageResource(R.drawable.radio_normal);
                if (radioRotateAnimation != null) {
                    radioRotateAnimation.cancel();
                }
                radioLoading.setVisibility(View.INVISIBLE);
                msg.what = R.id.msg_mob_message_end;
                break;
            case R.id.msg_radio_play_loading:
                radioIcon.setImageResource(R.drawable.radio_empty);
                radioLoading.setVisibility(View.VISIBLE);
                if (radioRotateAnimation != null) {
                    radioRotateAnimation.reset();
                    radioLoading.startAnimation(radioRotateAnimation);
                }
                msg.what = R.id.msg_mob_message_end;
                break;
            case R.id.msg_show_signin_task_dialog:
                showSignInDialog();
                break;
            case R.id.msg_fetch_mission_list:
                // The countdown starts only when an authenticated user is cached.
                if (application.getAuthModule().getAuthCache().getAuthUser() != null) {
                    timedTaskView.dispatchMessage(R.id.msg_timed_task_countdown_start);
                }
                break;
            case R.id.msg_show_timed_task_dialog:
                if (timedTaskView != null) {
                    timedTaskView.dispatchMessage(msg.what);
                }
                break;
            // Logging out ends the countdown.
            case R.id.auth_msg_login_out:
                if (timedTaskView != null) {
                    timedTaskView.dispatchMessage(R.id.msg_timed_task_countdown_end);
                }
                break;
            default:
                break;
        }
    }

    private void hideTimedTaskIfCloudHidden() {
        // Advance mode hides the timed-task view; otherwise its visibility is left as it was, and
        // a null config changes nothing.
        CloudConfig config = application.getContentModule().getCloudConfigCache().getConfig();
        if (config != null && config.isAdvanceMode()) {
            timedTaskView.setVisibility(View.GONE);
            timedTaskView.postInvalidate();
        }
    }

    private void showActivityBanner() {
        // Does nothing without config or in advance mode. The mission guide's description is the
        // image source for Glide; the banner becomes visible only when the image is ready, the
        // close button hides it, and tapping the icon dispatches the guide's action with 0. An
        // empty description hides the banner.
        CloudConfig cloudConfig = application.getContentModule().getCloudConfigCache().getConfig();
        if (cloudConfig != null) {
            if (cloudConfig.isAdvanceMode()) {
                return;
            }
            final MissionGuideInfo missionGuideInfo = cloudConfig.getSingleMissionGuideInfo();
            if (missionGuideInfo != null && !TextUtils.isEmpty(missionGuideInfo.getDescription())) {
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        application.recordGA(100024);
                        rlActivity.setVisibility(View.GONE);
                    }
                });

                Glide.with(getContext()).load(missionGuideInfo.getDescription()).into(new com.bumptech.glide.request.target.SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super GlideDrawable> glideAnimation) {
                        rlActivity.setVisibility(View.VISIBLE);
                        ivIcon.setImageDrawable(resource);
                    }
                });

                ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        application.recordGA(100023);
                        ActionDispatcher.dispatch(missionGuideInfo.getAction(), 0);
                    }
                });
            } else {
                rlActivity.setVisibility(View.GONE);
            }
        }
    }

    private void showSignInDialog() {
        // The dialog appears only when the mission item cached under 1000001L exists and cloud
        // config is absent or not in advance mode; msg_sign_in_success is sent before it is shown,
        // and the context falls back to the fragment's when the application returns none.
        MissionItem missionItem = application.getMissionInfoCache().getItem(1000001L);
        CloudConfig cloudConfig = application.getContentModule().getCloudConfigCache().getConfig();
        if (missionItem != null && (cloudConfig == null || !cloudConfig.isAdvanceMode())) {
            application.handleMobEmptyMessage(R.id.msg_sign_in_success);
            Context context = application.getMWindowToken();
            if (context == null) {
                context = this.getContext();
            }
            SignInDialog dialog = new SignInDialog(context);
            dialog.setMissionItem(missionItem);
            dialog.show();
        }
    }

    /**
     * 显示频道添加标签与新闻频道标签教程
     */
    private void showTabTutorials() {
        // Tutorials run only while this fragment is visible and its activity is a SplashActivity
        // that is alone in its stack.
        if (!isVisibleToUser() || !(activity instanceof SplashActivity) || !((SplashActivity) activity).isOnlyActivityInStack()) {
            return;
        }
        showAddChannelTutorial();
        showNewChannelTutorial();
    }

    private void showAddChannelTutorial() {
        if ((!application.getMainDialogManager().isType(10003))) {
            return;
        }
        application.getTutorialManager().isFlagSet("tu_tab_home_add_channel_mark");
    }

    private void showNewChannelTutorial() {
        // The || short-circuits, so otherChannels is checked only when no user channel needs a
        // tip; called with alreadyOpened false, a match also highlights the splash tab and sends
        // -1.
        boolean needTips = showNewChannelTip(this.channels, false) || showNewChannelTip(this.otherChannels, false);
        if (!needTips) {
            return;
        }
        // The flag is set only when the dialog manager reports type 10003.
        if ((!application.getMainDialogManager().isType(10003))) {
            return;
        }
        application.getTutorialManager().setFlag("tu_tab_home_new_channel_mark");
    }

    public void notifySplashTabHighlight(boolean loadCache) {
        // Outside SplashActivity this does nothing.
        if (activity instanceof SplashActivity) {
            ((SplashActivity) activity).setSplashDone(loadCache);
        }
    }

    private void logChannelAction(NewsChannel channel, int action, int networkStatus) {
        // Each event carries the action code, the network status passed in, the channel id and an
        // extra element built from the channel's request id.
        application.getLogger().log(new LogEvent(action, networkStatus, channel.getId(), LogEvent.getLoggerExtraElement(channel.getRequestId())));
    }

    @Override
    protected void onSwipeToNext() {
        // Swipes and tab clicks only record analytics events with fixed ids.
        application.recordGA(100009);
    }

    @Override
    protected void onSwipeToPrevious() {
        application.recordGA(100010);
    }

    @Override
    protected void onTabClicked() {
        application.recordGA(100018);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass creates the view first, then ButterKnife fills ivClose, ivIcon and
        // rlActivity, so showActivityBanner runs with those fields set.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        showActivityBanner();
        //云配置要求时隐藏计时任务入口
        hideTimedTaskIfCloudHidden();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the three banner fields back to null.
        ButterKnife.unbind(this);
    }
}
