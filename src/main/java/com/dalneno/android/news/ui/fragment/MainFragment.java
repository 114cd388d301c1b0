/*
 * Runs the app's main screen: a five-page pager whose page is picked by a bottom RadioGroup,
 * together with the red dots on the Me and association tabs, the home tab's refresh icon and a
 * chain of startup dialogs. onCreateView binds the views, builds the pager and picks the starting
 * page in setupViews, and only then attaches the tab listeners in initTabs. Messages in
 * handleMessage switch tabs, forward to page fragments taken from fragmentPool by index (0 home, 1
 * news flash or video, 2 association, 3 market, 4 me), toggle red dots and drive the home refresh
 * state. Task results arrive in receiveResult, and the startup dialogs run in turn when
 * msg_main_dialog_all_task_over is handled.
 */
package com.dalneno.android.news.ui.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.busybox.ui.util.ApkInstaller;
import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.contentsdk.cache.CloudConfigCache;
import com.dalneno.android.contentsdk.bean.ActivityInfo;
import com.dalneno.android.contentsdk.bean.ActivityItem;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.task.mark.RequestVideoChannelListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.NewsFlags;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.base.android.mob.util.NetUtils;
import com.dalneno.android.news.task.mark.FetchMissionListTaskMark;
import com.dalneno.android.news.task.mark.SubmitInvitationCodeTaskMark;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.android.news.ui.dialog.ActivitiesDialog;
import com.dalneno.android.news.ui.dialog.OpenPushNotificationSettingDialog;
import com.dalneno.android.news.ui.dialog.UpdateAlertDialog;
import com.dalneno.android.news.ui.view.NoScrollViewPager;
import com.dalneno.android.news.util.ActionDispatcher;
import com.dalneno.android.news.util.FragmentFactory;
import com.dalneno.base.android.mob.bean.ClientUpdateBean;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.fragments.BaseFragment;
import com.dalneno.base.android.ui.fragments.FixFragmentStatePagerAdapter;
import com.dalneno.base.android.ui.fragments.ViewPagerFragment;

import java.util.ArrayList;

public class MainFragment extends ViewPagerFragment<NewsApplication> implements ViewPager.OnPageChangeListener, TaskResultListener {

    @Bind(R.id.main_view_pager)
    NoScrollViewPager mViewPager;
    @Bind(R.id.rg_bottom_tab)
    RadioGroup mBottomTabGroup;
    @Bind(R.id.rb_home)
    RadioButton mBottomHome;
    @Bind(R.id.rb_video)
    RadioButton mBottomVideo;
    @Bind(R.id.rb_icon_favourite_flag)
    ImageView ivRbFavouriteFlag;
    @Bind(R.id.rb_icon_association_flag)
    ImageView ivRbAssociationFlag;
    /**
     * Time in ms of the last handled tab reselect; starting at 0 lets the first reselect through
     * the 1000 ms debounce.
     */
    private long lastTabClickTime = 0;
    /**
     * Supplies pages by index both to the pager adapter and to the message forwarding in
     * handleMessage.
     */
    private FragmentFactory fragmentPool = new FragmentFactory();
    /**
     * True while the home button shows the refresh icon state. It is set by
     * msg_news_refresh_home_tab and cleared by a hot-tab load or refresh, a channel tab change
     * with nonzero arg2, or reselecting home.
     */
    private boolean homeTabRefreshing;
    /**
     * Id of the checked bottom RadioButton; touch handling compares it with the touched button's
     * id to spot a reselect.
     */
    private int currentTabId;
    /**
     * Together with newUserFlag and the unread comment and praise counts, these decide in
     * updateFavouriteRedFlag whether the Me tab's red dot shows.
     */
    private boolean favouriteRedFlag = false, activityRedFlag;

    private UpdateAlertDialog updateDialog;
    private ActivitiesDialog activitiesDialog;
    private ActivitiesDialog promoDialog;
    /**
     * Assigned in setupViews only when the application holds a window token; every startup dialog
     * is built with it as owner.
     */
    private BaseActivity activity;

    /**
     * Set when no login has happened yet, so the Me red dot stays on until the Me tab is selected.
     */
    private boolean newUserFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fullscreen is cleared on the host window before the base class runs, so the main screen
        // shows the status bar.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding has to come first because setupViews and initTabs use the bound fields. initTabs
        // runs last, so the tab checked during setupViews does not reach the check-change
        // listener.
        ButterKnife.bind(this, view);
        setupViews();
        initTabs();
        return view;
    }

    private void setupViews() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).initTasks();
        }
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Launch arguments can request a starting tab; with none, the pager starts on page 0 and
        // home becomes the current tab id.
        Bundle arguments = getArguments();
        if (arguments != null) {
            selectTabFromArguments(arguments);
        } else {
            currentTabId = R.id.rb_home;
            mViewPager.setCurrentItem(0);
        }
        mViewPager.addOnPageChangeListener(this);
        // An offscreen limit equal to the page count keeps every page held once created, so
        // switching tabs does not tear pages down.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        setupViewPager(mViewPager, pagerAdapter);

        // The check-change listener isn't attached yet, so the home screen trail it would record
        // is recorded here when the pager starts on page 0.
        if (mViewPager.getCurrentItem() == 0) {
            application.recordScreenTrail("home list");
        }


        if (application.getMWindowToken() != null) {
            activity = (BaseActivity) getActivity();
        }

        application.recordGA(100001);

        // A user who has never logged in sees the Me red dot straight away.
        if (!application.getSharedPrefManager().isHaveLogin()) {
            newUserFlag = true;
            updateFavouriteRedFlag();
        }


        // The activity red-dot message is posted only if the cloud config has an activity with
        // extra params and its id differs from the one stored locally. A missing config, activity
        // info or extra params skips it.
        CloudConfig config = application.getContentModule().getCloudConfigCache().getConfig();
        if (config != null) {
            ActivityInfo activityInfo = config.getActivityInfo();
            if (activityInfo != null) {
                if (activityInfo.getExtraParams() != null) {
                    String id = application.getContentModule()
                            .getNewsContentSharedPrefManager()
                            .getActivityId();
                    if (!id.equals(activityInfo.getActivityId())) {
                        application.handleMobEmptyMessage(R.id
                                .msg_show_activity_red_flag);
                    }
                }
            }
        }

        checkPushNotificationSetting();

    }

    /**
     * Maps the actionMsgValue argument to a tab, falling back to home for any value not listed.
     * Each branch sets currentTabId, moves the pager and checks the matching button. Once the
     * listener is attached, as when reached from msg_main_tab_select, check also runs
     * onCheckedChanged; RadioGroup.check does nothing when that id is already checked.
     */
    private void selectTabFromArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        long actionMsgValue = arguments.getLong("actionMsgValue", -49);
        long chatGroupId = arguments.getLong("chatGroupId", 0L);
        if (actionMsgValue == R.id.msg_jump_to_homepage_first_column) {
            currentTabId = R.id.rb_home;
            mViewPager.setCurrentItem(0);
            mBottomTabGroup.check(currentTabId);
        } else if (actionMsgValue == R.id.msg_jump_to_user_center_page) {
            currentTabId = R.id.rb_me;
            mViewPager.setCurrentItem(4);
            mBottomTabGroup.check(currentTabId);
        } else if (actionMsgValue == R.id.msg_jump_to_chat_page) {
            currentTabId = R.id.rb_association;
            mViewPager.setCurrentItem(2);
            mBottomTabGroup.check(currentTabId);
            // Only a nonzero chatGroupId opens a group; 0, which is also the default when the key
            // is missing, just shows the association page.
            if (chatGroupId != 0L) {
                AssociationFragment fragment = (AssociationFragment) fragmentPool.getFragment(2);
                fragment.enterPendingGroup(chatGroupId);
            }
        } else if (actionMsgValue == R.id.msg_jump_to_chat_page_coin_circle_news) {
            currentTabId = R.id.rb_association;
            mViewPager.setCurrentItem(2);
            mBottomTabGroup.check(currentTabId);
        } else {
            currentTabId = R.id.rb_home;
            mViewPager.setCurrentItem(0);
            mBottomTabGroup.check(currentTabId);
        }
    }

    public void checkPushNotificationSetting() {
        if (application.getSharedPrefManager().isNotificationEnable()) {
            if (application.getAuthModule().getAuthCache().getAuthUser() != null) {
                if (!application.getMobManager().isNotificationEnabled(application)) {
                    NewsFlags.ready = true;
                    if (application != null && application.getMWindowToken() != null
                            && application.getMWindowToken() instanceof Activity) {
                        OpenPushNotificationSettingDialog dialog = new OpenPushNotificationSettingDialog(
                                application.getMWindowToken());
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * Dispatches on message.what. Cases that set arg1 to msg_mob_message_end leave that marker on
     * the message after handling, and the others leave arg1 as it was. Forwarding cases pass the
     * same Message to the page fragment before checking the tab button, so the page sees arg1
     * unchanged.
     */
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message == null) {
            return;
        }
        switch (message.what) {
            // No break: after the mission button is checked, execution runs on into
            // msg_refresh_mission_center and sets the end marker there.
            case R.id.msg_jump_to_mission_page_first_column: {
                mBottomTabGroup.check(R.id.rb_mission);
            }
            case R.id.msg_refresh_mission_center: {
                message.arg1 = R.id.msg_mob_message_end;
                break;
            }
            case R.id.msg_jump_to_homepage_first_column: {
                // The home page handles the message first; checking the home button then moves the
                // pager to page 0 through the tab listener.
                HomeFragment homeFragment = (HomeFragment) fragmentPool.getFragment(0);
                homeFragment.handleMessage(message);
                mBottomTabGroup.check(R.id.rb_home);
                message.arg1 = R.id.msg_mob_message_end;
                break;
            }
            case R.id.msg_jump_to_news_flash_page: {
                NewsFlashFragment newsFlashFragment = (NewsFlashFragment) fragmentPool.getFragment
                        (1);
                newsFlashFragment.handleMessage(message);
                mBottomTabGroup.check(R.id.rb_news_flash);
                message.arg1 = R.id.msg_mob_message_end;
                break;
            }
            case R.id.msg_jump_to_video_page_first_column: {
                message.arg1 = R.id.msg_mob_message_end;
                break;
            }
            case R.id.msg_jump_to_user_center_page: {
                forwardToMeFragment(message);
                mBottomTabGroup.check(R.id.rb_me);
                message.arg1 = R.id.msg_mob_message_end;
                break;
            }
            case R.id.msg_jump_to_chat_page_coin_circle_news: {
                AssociationFragment associationFragment = (AssociationFragment) fragmentPool.getFragment(2);
                associationFragment.handleMessage(message);
                mBottomTabGroup.check(R.id.rb_association);
                message.arg1 = R.id.msg_mob_message_end;
                break;
            }
            case R.id.msg_jump_to_chat_page: {
                forwardToAssociationFragment(message);
                mBottomTabGroup.check(R.id.rb_association);
                message.arg1 = R.id.msg_mob_message_end;
                break;
            }
            // Starts the startup dialog chain in showStartupDialogs.
            case R.id.msg_main_dialog_all_task_over: {
                onMainDialogAllTaskOver();
                break;
            }
            case R.id.msg_show_signin_task_dialog: {
                message.arg1 = R.id.msg_mob_message_end;
                break;
            }
            case R.id.msg_show_timed_task_dialog: {
                message.arg1 = R.id.msg_mob_message_end;
                break;
            }
            case R.id.auth_msg_login_out: {
                message.arg1 = R.id.msg_mob_message_end;
                break;
            }
            case R.id.auth_msg_login_success: {
                checkPushNotificationSetting();
                break;
            }
            case R.id.msg_comment_message_num_refresh: {
                updateFavouriteRedFlag();
                break;
            }
            // The show-flag messages are also forwarded to the Me page before the dot is
            // recomputed, while the hide messages only clear their flag and recompute.
            case R.id.msg_show_favourite_red_flag: {
                forwardToMeFragment(message);
                favouriteRedFlag = true;
                updateFavouriteRedFlag();
                break;
            }
            case R.id.msg_hide_favourite_red_flag: {
                favouriteRedFlag = false;
                updateFavouriteRedFlag();
                break;
            }
            case R.id.msg_show_activity_red_flag: {
                forwardToMeFragment(message);
                activityRedFlag = true;
                updateFavouriteRedFlag();
                break;
            }
            case R.id.msg_hide_activity_red_flag: {
                activityRedFlag = false;
                updateFavouriteRedFlag();
                break;
            }
            // Refetches the mission list with this fragment as listener; a successful result comes
            // back through receiveResult and re-enters here as msg_fetch_mission_list.
            case R.id.retry_fetch_mission_success: {
                application.getServiceWrapper().fetchMissionList(this,
                        application.getTaskMarkPool().getFetchMissionListTaskMark());
                break;
            }
            case R.id.msg_fetch_mission_list: {
                // Reached after the mission list loads; submits any invitation from the clipboard
                // with this fragment receiving the result.
                application.getMobManager().submitClipboardInvitation(this);
                message.arg1 = R.id.msg_mob_message_end;
                break;
            }
            case R.id.msg_system_informs_unread_count_red_flag: {
                // Shows the Me dot without touching the flags, so a later updateFavouriteRedFlag
                // call, such as the one in onResume, hides it again if none of its conditions
                // hold.
                ivRbFavouriteFlag.setVisibility(View.VISIBLE);
                forwardToMeFragment(message);
                message.arg1 = R.id.msg_mob_message_end;
                break;
            }
            case R.id.msg_hide_association_red_flag:
                setAssociationRedFlag(false);
                break;
            case R.id.msg_show_association_red_flag:
                setAssociationRedFlag(true);
                break;
            // Behaves as if the current tab were tapped again, under the same 1000 ms debounce.
            case R.id.msg_fresh_by_click_last_read:
                onTabReselected(currentTabId);
                break;
            case R.id.msg_news_register_keep_live_service:
                // Scheduled 3000 ms after initTabs. The keep-alive service starts only while the
                // activity is alive and the service isn't already running, and setPackage confines
                // the action intent to this app's package.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (!NetUtils.isServiceRunning(getActivity(),
                            "com.dalneno.android.news.push.keeplive.DaemonService")) {
                        Intent intent = new Intent("com.dalneno.buzz.KEEPER_ACTION_START_SERVICE");
                        intent.setPackage(application.getPackageName());
                        getActivity().startService(intent);
                    }
                }
                break;
            case R.id.msg_news_refresh_home_tab:
                // Enters the refreshing state once and ignores repeats. The refresh icon shows
                // only if home is current; for example, arriving while on Me leaves the normal
                // icon, and switching to home later makes refreshHomeTabIcon swap in the refresh
                // icon.
                if (!isHomeTabRefreshing()) {
                    if (R.id.rb_home == currentTabId) {
                        setHomeTabRefreshIcon();
                    } else {
                        setHomeTabNormalIcon();
                    }
                    setHomeTabRefreshing(true);
                }
                break;
            case R.id.msg_main_tab_select:
                // The message's data Bundle carries actionMsgValue and chatGroupId just like
                // launch arguments; a null Bundle changes nothing.
                selectTabFromArguments(message.getData());
                message.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_channel_tutorial_new_video_channel:
                mViewPager.setCurrentItem(1);
                mBottomTabGroup.check(R.id.rb_video);
                break;
            case R.id.msg_news_show_video_tab_tutorial:
                checkVideoChannelTutorial();
                break;
            case R.id.msg_news_channel_tab_change:
                // Leaves the refreshing state only when arg2 is nonzero.
                if (isHomeTabRefreshing() && message.arg2 != 0) {
                    // 首页红点处于刷新状态
                    setHomeTabNormalIcon();
                    setHomeTabRefreshing(false);
                }
                break;
            case R.id.msg_news_hot_tab_load:
            case R.id.msg_news_hot_tab_refresh:
                // 首页红点处于刷新状态
                if (isHomeTabRefreshing()) {
                    setHomeTabNormalIcon();
                    setHomeTabRefreshing(false);
                }
                break;
        }
    }

    private void forwardToMeFragment(Message message) {
        // Page 4 is cast to MeFragment and handed the same Message.
        MeFragment fragment = (MeFragment) fragmentPool.getFragment(4);
        fragment.handleMessage(message);
    }

    private void forwardToAssociationFragment(Message message) {
        // Any exception is caught and printed, for instance a ClassCastException when obj isn't a
        // Long, so the caller still checks the association tab afterwards.
        try {
            AssociationFragment associationFragment = (AssociationFragment) fragmentPool.getFragment(2);
            associationFragment.enterPendingGroup((Long) message.obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMainDialogAllTaskOver() {
        showStartupDialogs();
    }

    /**
     * Hiding uses GONE, so the hidden dot takes no layout space.
     */
    public void setAssociationRedFlag(boolean isShowRedFlag) {
        if (isShowRedFlag) {
            ivRbAssociationFlag.setVisibility(View.VISIBLE);
        } else {
            ivRbAssociationFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Pages and page count come straight from fragmentPool, the same source handleMessage reads
     * when forwarding.
     */
    private class MainPagerAdapter extends FixFragmentStatePagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentPool.getFragment(position);
        }

        @Override
        public int getCount() {
            return fragmentPool.getCount();
        }
    }

    /**
     * The dot shows when unread comments plus praises exceed zero or any flag is set. For example,
     * 0 comments and 2 praises give 2 > 0, so it shows even with every flag false. Selecting Me
     * clears the flags but not these counts.
     */
    private void updateFavouriteRedFlag() {
        if (application.getCommentModule().getRawCache().getUnreadCommentCount()
                + application.getCommentModule().getRawCache().getPraiseCount() > 0
                || favouriteRedFlag
                || activityRedFlag
                || newUserFlag) {
            ivRbFavouriteFlag.setVisibility(View.VISIBLE);
        } else {
            ivRbFavouriteFlag.setVisibility(View.GONE);
        }
    }

    private void scheduleVideoTabTutorial() {
        // Each onResume posts a new delayed check 2000 ms later.
        sendEmptyMessageDelayed(R.id.msg_news_show_video_tab_tutorial, 2000);
    }

    /**
     * Looks for any video channel marked both new and alert, and stops at the first one found.
     */
    private void checkVideoChannelTutorial() {
        RequestVideoChannelListTaskMark taskMark = application.getContentModule().getNewsTaskMarkPool()
                .getVideoChannelListTaskMark();
        ArrayList<NewsChannel> channels = application.getContentModule().getChannelListCache()
                .getItemList(taskMark);
        // An empty channel list ends the check without a tutorial.
        if (channels.size() <= 0) {
            return;
        }
        for (NewsChannel channel : channels) {
            if (channel.getIsNewTag() == 1 && channel.getAlert() == 1) {
                showVideoTabTutorial();
                break;
            }
        }
    }

    private void showVideoTabTutorial() {
        // The tutorial flag is set only when the dialog manager reports type 10003 and the host is
        // a SplashActivity that is alone in the stack with its splash not yet done.
        if (!application.getMainDialogManager().isType(10003)) {
            return;
        }
        if (getActivity() instanceof SplashActivity) {
            SplashActivity splashActivity = (SplashActivity) getActivity();
            if (splashActivity.isOnlyActivityInStack() && !splashActivity.getSplashDone()) {
                application.getTutorialManager().setFlag("tu_tab_video_new_channel_mark");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateFavouriteRedFlag();
        scheduleVideoTabTutorial();
    }

    private void setHomeTabRefreshIcon() {
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first; without them the icon would have no size.
        Drawable dr = getResources().getDrawable(
                R.drawable.tab_refresh_normal);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        mBottomHome.setCompoundDrawables(null, dr, null, null);
        mBottomHome.setText(getString(R.string.bottom_tab_refresh));
    }

    private void setHomeTabNormalIcon() {
        Drawable dr = getResources().getDrawable(
                R.drawable.tab_home_selector);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        mBottomHome.setCompoundDrawables(null, dr, null, null);
        mBottomHome.setText(getString(R.string.bottom_tab_home));
    }

    private void setupTabListener() {
        // On every tab change, playback is stopped first, then currentTabId is updated and the
        // pager jumps to the page without a smooth scroll. Once the switch is done,
        // refreshHomeTabIcon makes the home icon match the new tab.
        mBottomTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                application.handleMobEmptyMessage(R.id.msg_player_action_stop);
                currentTabId = checkedId;
                switch (checkedId) {
                    case R.id.rb_news_flash: {
                        application.recordGA(200006);
                        mViewPager.setCurrentItem(1, false);
                        sendCheckSourceStatus();
                        break;
                    }
                    case R.id.rb_association: {
                        application.recordGA(700001);
                        mViewPager.setCurrentItem(2, false);
                        sendCheckSourceStatus();
                        break;
                    }
                    case R.id.rb_market: {
                        application.recordGA(600038);
                        mViewPager.setCurrentItem(3, false);
                        sendCheckSourceStatus();
                        break;
                    }
                    case R.id.rb_me: {
                        // Opening Me hides its dot and clears all three flags, but not the unread
                        // comment and praise counts.
                        application.recordGA(400013);
                        mViewPager.setCurrentItem(4, false);
                        sendCheckSourceStatus();
                        application.recordScreenTrail("me");
                        ivRbFavouriteFlag.setVisibility(View.GONE);
                        activityRedFlag = false;
                        favouriteRedFlag = false;
                        newUserFlag = false;
                        break;
                    }
                    case R.id.rb_home: {
                        switchToTab(0, 100001, "home list");
                        break;
                    }
                }
                refreshHomeTabIcon();
            }
        });
    }

    /**
     * Jumps without animation, asks for a source status check, then records the GA event and
     * screen trail.
     */
    private void switchToTab(int index, int gaId, String screenName) {
        mViewPager.setCurrentItem(index, false);
        sendCheckSourceStatus();
        application.recordGA(gaId);
        application.recordScreenTrail(screenName);
    }

    /**
     * Posted through sendMobMessage to the application.
     */
    private void sendCheckSourceStatus() {
        sendMobMessage(R.id.msg_news_check_source_status);
    }

    /**
     * Does nothing unless home is in the refreshing state; then home shows the refresh icon when
     * current and the normal icon otherwise.
     */
    private void refreshHomeTabIcon() {
        if (!isHomeTabRefreshing()) {
            return;
        }
        if (R.id.rb_home == currentTabId) {
            setHomeTabRefreshIcon();
        } else {
            setHomeTabNormalIcon();
        }
    }

    /**
     * Listeners are attached only here, after setupViews has picked the starting tab.
     */
    public void initTabs() {
        setupTabListener();
        setupTabTouchListeners();
        sendEmptyMessageDelayed(R.id.msg_news_register_keep_live_service, 3000);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // 主导航切换完毕
        BaseFragment fragment = fragmentPool.getFragment(position);
        if (fragment != null) {
            fragment.onPageShow();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen also stops playback.
        application.handleMobEmptyMessage(R.id.msg_player_action_stop);
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    /**
     * Only the home and video buttons get reselect handling.
     */
    private void setupTabTouchListeners() {
        setupTabTouchListener(mBottomHome);
        setupTabTouchListener(mBottomVideo);
    }

    private void setupTabTouchListener(RadioButton button) {
        // Acts only when the touched button is already the current tab. ACTION_UP then triggers
        // the reselect and returns true, consuming the event; every other action returns false so
        // the button keeps its normal touch handling.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() != currentTabId) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        onTabReselected(v.getId());
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Debounces reselects to one per 1000 ms. With lastTabClickTime at 5000, a tap at 5600 gives
     * 600 < 1000 and is ignored without updating the time, while a tap at 6100 gives 1100 and is
     * handled.
     */
    private void onTabReselected(int checkedId) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTabClickTime < 1000) {
            return;
        }
        switch (checkedId) {
            case R.id.rb_home: {
                sendMobMessage(R.id.msg_news_refresh_and_go_top_home);
                // Reselecting home also ends the refreshing state.
                refreshHomeTabAndTop();
                break;
            }
            case R.id.rb_video: {
                sendMobMessage(R.id.msg_news_refresh_and_go_top_video);
                break;
            }
        }
        lastTabClickTime = System.currentTimeMillis();
    }

    private void refreshHomeTabAndTop() {
        if (isHomeTabRefreshing()) {
            setHomeTabNormalIcon();
            setHomeTabRefreshing(false);
        }
    }

    private void sendMobMessage(int msgId) {
        // Takes a pooled Message and hands it to the application's message handling.
        Message message = Message.obtain();
        message.what = msgId;
        application.handleMobMessage(message);
    }

    public boolean isHomeTabRefreshing() {
        return homeTabRefreshing;
    }

    public void setHomeTabRefreshing(boolean homeTabRefreshing) {
        this.homeTabRefreshing = homeTabRefreshing;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are removed and the pager reference dropped, fragmentPool is cleared, open dialogs
        // are cancelled or dismissed, and the dialog manager is reset.
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager = null;
        }
        fragmentPool.clear();
        if (updateDialog != null) {
            updateDialog.cancel();
            updateDialog = null;
        }
        application.getMainDialogManager().reset();
        if (promoDialog != null) {
            promoDialog.dismiss();
        }
        if (activitiesDialog != null) {
            activitiesDialog.dismiss();
            activitiesDialog = null;
        }
    }

    private void showStartupDialogs() {
        // Each of these returns early unless the dialog manager's isType reports that dialog's own
        // code.
        showUpdateDialog();
        showActivitiesDialog();
        showPromoDialog();
        showMissionDialog();
    }

    private void showMissionDialog() {
        CloudConfig config = application.getContentModule().getCloudConfigCache().getConfig();
        // Advance mode skips the mission step; the same check also guards the activities dialog,
        // but not the update or promo dialogs.
        if (config != null && config.isAdvanceMode()) {
            return;
        }
        if (!application.getMainDialogManager().isType(10005)) {
            return;
        }
        application.getMobManager().postMission(1000001L, null);
    }

    private void showPromoDialog() {
        if (!application.getMainDialogManager().isType(10004)) {
            return;
        }
        // An already visible promo dialog is not rebuilt.
        if (promoDialog != null && promoDialog.isShowing()) {
            return;
        }
        CloudConfig config = application.getContentModule().getCloudConfigCache().getConfig();
        if (config == null) {
            return;
        }
        final ActivityItem activityItem = config.getNewUserActivityInfo();
        if (activityItem == null) {
            return;
        }
        // After the dialog is shown, the shared preferences record that the new-user dialog was
        // displayed.
        promoDialog = new ActivitiesDialog(activity);
        promoDialog.setInfo(activityItem);
        promoDialog.setListener(new ActivitiesDialog.ActivitiesListener() {
            @Override
            public void onShow() {
                application.recordGA(600021);
            }

            @Override
            public void onIconClick() {
                application.recordGA(600022);
                // The icon click dispatches the item's action with 0 as the second argument.
                ActionDispatcher.dispatch(activityItem.getAction(), 0);
            }

            @Override
            public void onCloseClick() {}

            @Override
            public void onLayoutClick() {
                application.recordGA(600023);
            }
        });
        promoDialog.showWithImage(true);
        application.getSharedPrefManager().markNewUserDialogShown();
    }

    private void showActivitiesDialog() {
        CloudConfig config = application.getContentModule().getCloudConfigCache().getConfig();
        if (config != null && config.isAdvanceMode()) {
            return;
        }
        if (!application.getMainDialogManager().isType(10002)) {
            return;
        }
        // getActivityDialogInfo returns null when the cache, the config or the main activity info
        // is missing, and then nothing is shown.
        final ActivityItem activityItem = getActivityDialogInfo();
        if (activityItem == null) {
            return;
        }
        if (activitiesDialog != null && activitiesDialog.isShowing()) {
            return;
        }
        activitiesDialog = new ActivitiesDialog(activity);
        activitiesDialog.setInfo(activityItem);
        activitiesDialog.setListener(new ActivitiesDialog.ActivitiesListener() {
            @Override
            public void onShow() {
                application.recordGA(600020, activityItem.getTitle());
            }

            @Override
            public void onCloseClick() {
                application.recordGA(600019, activityItem.getTitle());
            }

            @Override
            public void onIconClick() {
                application.recordGA(600018, activityItem.getTitle());
                ActionDispatcher.dispatch(activityItem.getAction(), 0);
            }

            @Override
            public void onLayoutClick() {
                application.recordGA(600017, activityItem.getTitle());
            }
        });
        activitiesDialog.showWithImage(true);
        // The shown item is saved in the content preferences once the dialog has been displayed.
        application.getContentModule().getNewsContentSharedPrefManager().addMainActivity(activityItem);
    }

    private ActivityItem getActivityDialogInfo() {
        CloudConfigCache cache = application.getContentModule().getCloudConfigCache();
        if (cache == null) {
            return null;
        }
        CloudConfig config = cache.getConfig();
        if (config == null) {
            return null;
        }
        return config.getMainActivitiesInfo();
    }

    private void showUpdateDialog() {
        if (!application.getMainDialogManager().isType(10001)) {
            return;
        }
        // No update info, or an update dialog already showing, means nothing new is shown.
        final ClientUpdateBean updateInfo = application.getBusyBoxRawCache().getUpdateInfo();
        if (updateInfo == null) {
            return;
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        // The offered version code is stored before the dialog appears.
        application.getContentModule().getNewsContentSharedPrefManager().setUpdateAlertVersion(updateInfo.getVersionCode());
        StringBuffer stringBuffer = new StringBuffer();
        // Html.fromHtml turns the markup into styled text, and toString then keeps only the plain
        // characters for the message.
        stringBuffer.append(Html.fromHtml(updateInfo.getContent()));
        updateDialog = new UpdateAlertDialog(activity);
        updateDialog.setMessage(stringBuffer.toString());
        // On a forced update, where getForceUpdate equals "1", the left button dismisses the
        // dialog and then exits the app.
        updateDialog.setLeftButtonListener(v -> {
            application.recordGA(600016);
            dismissUpdateDialog();
            if (StringUtil.isEqual(updateInfo.getForceUpdate(), "1")) {
                activity.exitApp2();
            }
        });
        // The right button starts the update, and for a forced update it leaves the dialog open,
        // so the only way out is the left button.
        updateDialog.setRightButtonListener(v -> {
            application.recordGA(600015);
            handleUpdateClick(updateInfo);
            if (!StringUtil.isEqual(updateInfo.getForceUpdate(), "1")) {
                dismissUpdateDialog();
            }
        });
        updateDialog.show();
    }

    private void handleUpdateClick(ClientUpdateBean updateInfo) {
        // Download type 1 goes to ApkInstaller with the URL; any other type shows a toast and
        // starts the application's own download of that URL.
        if (updateInfo.getDownloadType() == 1) {
            ApkInstaller.getInstance().install(application, updateInfo.getUrl());
        } else {
            ToastUtil.show(application, R.string.start_download_update);
            String url = updateInfo.getUrl();
            application.startDownloadUpdate(url);
        }
    }

    private void dismissUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    @Override
    public void receiveResult(ATaskMark task, ActionException e, Object resultObject) {
        if (task instanceof SubmitInvitationCodeTaskMark) {
            if (task.getTaskStatus() == 0) {
                MissionItem missionItem = application.getMissionInfoCache().getItem(1000003L);
                if (missionItem != null) {
                    application.getMobManager().postMission(missionItem.getId(), null);
                }
                ClipboardManager cmb = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("");
            }
        } else if (task instanceof FetchMissionListTaskMark) {
            if (task.getTaskStatus() == 0) {
                Message msg = Message.obtain();
                msg.what = R.id.msg_fetch_mission_list;
                handleMessage(msg);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field, so handlers that touch the views must not run
        // after this.
        ButterKnife.unbind(this);
    }
}
