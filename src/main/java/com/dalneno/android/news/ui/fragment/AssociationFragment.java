/*
 * Hosts a three-tab chat page (conversations, recommended groups, coin circle) and ties it to the
 * EMClient chat login. Creating the view builds fresh pages. A user without chat credentials gets
 * the recommended tab, and otherwise the fragment logs in with the user id and emid. A successful
 * login syncs groups, contacts and push settings, registers the logout callback, the local
 * broadcast receiver and the contact and multi-device listeners, and then picks the conversation
 * or recommended tab. Message, contact and broadcast events all funnel into refreshConversations
 * and updateRedFlag, and app-wide messages drive chat login, logout and jumps to the coin circle
 * tab.
 */
package com.dalneno.android.news.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.browser.view.PageStateView;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.dialog.OpenChatPushNotificationSettingDialog;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.view.browser.EmptyStateView;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.util.DeviceUtil;
import com.dalneno.base.android.ui.fragments.FixFragmentStatePagerAdapter;
import com.dalneno.base.android.ui.fragments.ViewPagerFragment;
import com.dalneno.base.android.ui.view.CommonNestInterceptViewPager;
import com.dalneno.base.android.ui.view.PagerSlidingTabStrip;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMMultiDeviceListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMPushConfigs;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.easeui.model.GroupHelper;
import com.hyphenate.easeui.model.ICallback;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * 联谊chat联谊页fragment
 *
 */
public class AssociationFragment extends ViewPagerFragment<NewsApplication> implements ViewPager.OnPageChangeListener{
    private static final String TAG = "AssociationFragment";

    /**
     * Loading, empty and content state view laid over contentLayout; it is created in
     * setupEmptyView, and clicking it reruns the login check.
     */
    private PageStateView emptyView;
    @Bind(R.id.content_layout)
    FrameLayout contentLayout;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @Bind(R.id.view_pager)
    CommonNestInterceptViewPager mViewPager;

    private MyAdapter pagerAdapter;

    /**
     * initPages fixes the page order as index 0 conversations, 1 recommended groups and 2 coin
     * circle, and every tab index used in this class relies on that order.
     */
    private List<Fragment> fragments;
    private ConversationFragment conversationFragment;
    private RecommendGroupFragment recommendFragment;
    /**
     * These listener objects are final so that the very same instances are removed and re-added on
     * each successful login and removed again in onDestroyView.
     */
    private final ContactListener contactListener = new ContactListener();
    private final MultiDeviceListener multiDeviceListener = new MultiDeviceListener();
    private CoinCircleFragment coinCircleFragment;
    /**
     * Id of a group to enter once chat login is done, where 0 means none is pending.
     * enterPendingGroup sets it while logged out, and the successful login path consumes it.
     */
    private long pendingGroupId = 0;

    //delegate for easeui
    private ICallback logoutCallback;
    /**
     * Stays null until the first successful chat login creates the receiver, which is why
     * unregisterChangeReceiver checks it before using broadcastManager.
     */
    private BroadcastReceiver changeReceiver;
    private LocalBroadcastManager broadcastManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with the host activity and no parent, and ButterKnife.bind must run
        // before setupEmptyView because that method uses contentLayout, the pager and the tab
        // strip.
        View contentView = View.inflate(activity, R.layout.fragment_association, null);
        ButterKnife.bind(this, contentView);
        setupEmptyView();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // The change receiver and the logout callback are registered only after a successful chat
        // login, so both are released together with the view.
        super.onDestroyView();
        //释放广播
        unregisterChangeReceiver();
        // These removals run even if chat login never succeeded, in which case logoutCallback is
        // still null.
        DemoHelper.getInstance().removeLogoutCallback(logoutCallback);
        EMClient.getInstance().contactManager().removeContactListener(contactListener);
        EMClient.getInstance().removeMultiDeviceListener(multiDeviceListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        //触发onResume时注册消息监听
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The message listener lives only while the fragment is resumed, so incoming messages do
        // not refresh the pages or the badge through it while the fragment is paused.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /**
     * 设置empty view
     */
    private void setupEmptyView(){
        // Clicking the empty view reruns refreshLoginState, which rebuilds the pages and retries
        // the chat login.
        emptyView = new EmptyStateView(activity, R.layout.view_empty);
        emptyView.attach(contentLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLoginState();
            }
        });
        refreshLoginState();
    }

    /**
     * 初始化联谊内容
     */
    private void refreshLoginState(){
        // initPages runs on every call, so each retry replaces all three page fragments and the
        // adapter before the login state is read.
        initPages();
        AuthUser user = application.getAuthModule().getAuthCache().getAuthUser();
        // Chat login needs a cached user whose id (the username) and emid (the password) are both
        // non-empty. If any of these is missing, the recommended tab is shown and no login is
        // attempted.
        if ((user == null) || TextUtils.isEmpty(user.getUserId()) || TextUtils.isEmpty(user.getEmid())){
            //非登录状态展示推荐页
            showRecommendPage(false);
            return;
        }
        //登录状态进行easemob的登录
        loginChat(false);
    }

    /**
     * 展示推荐页
     */
    private void showRecommendPage(boolean isSyncGroupJoinStatus){
        // isSyncGroupJoinStatus is true only from the logout callback. The not-logged-in display
        // skips the sync, and the sync also needs recommendFragment to exist.
        mViewPager.setCurrentItem(1);
        if (isSyncGroupJoinStatus && recommendFragment != null){
            recommendFragment.syncGroupJoinState();
        }
    }

    /**
     * easemob 登陆
     */
    private void loginChat(boolean isSyncGroupJoinStatus){
        // Callers must already have checked that the auth user exists and has a non-empty id and
        // emid, as refreshLoginState and the login-success message both do; a null user here would
        // fail on the next line.
        final AuthUser authUser = application.getAuthModule().getAuthCache().getAuthUser();
        String username = authUser.getUserId();
        String password = authUser.getEmid();
        // close DemoDB before login
        DemoDBManager.getInstance().closeDB();

        // reset current user name before login
        DemoHelper.getInstance().setCurrentUserName(username);

        // The callbacks post every view change through runOnUiThread. The showLoading call at the
        // end of this method runs right after the login starts, before either result arrives.
        EMClient.getInstance().login(username, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // An exception from any fetch skips the remaining fetches in this block, but
                // loading the local groups and conversations below still runs.
                try {
                    // ** 手动拉取加入群到本地
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                    // ** 手动拉取联系人到本地
                    EMClient.getInstance().contactManager().getAllContactsFromServer();
                    // 获取推送配置
                    EMClient.getInstance().pushManager().getPushConfigsFromServer();
                    //获取免打扰列表
                    List<String>  disabledIds = EMClient.getInstance().pushManager().getNoPushGroups();
                    // The no-push group list is only logged, by its size or as null, and is not
                    // kept.
                    MobLog.d(TAG, disabledIds == null ? "disabledIds is null"
                            : "disabledIds size :" + disabledIds.size());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }

                // Loads the local groups and conversations; the conversation count read on the UI
                // thread below then picks the starting tab.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                GroupHelper.getInstance().getAllGroupsMemberNumber();

                //设置用户环信名称
                if(!EMClient.getInstance().pushManager().updatePushNickname(authUser.getName())) {
                    MobLog.d(TAG, "update current user nick fail");
                }

                //获取并保存用户信息
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

                //注册退出message处理与处理
                logoutCallback = new ICallback() {
                    @Override
                    public void callBack(int eventTypeOrRequestId, Object data) {
                        // The UI reset is posted to the main thread, while the app account logout
                        // below runs directly on the calling thread and only when an auth user is
                        // still cached.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //释放广播
                                unregisterChangeReceiver();
                                //展示推荐群聊页
                                showRecommendPage(true);
                            }
                        });
                        //退出账号
                        if (application.getAuthModule().getAuthCache().getAuthUser() != null) {
                            NewsNavigator.logout(application, null);
                        }
                    }
                };
                // This callback is removed again in logout() when the chat logout succeeds, and
                // with the view.
                DemoHelper.getInstance().addLogoutCallback(logoutCallback);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the loading state that was shown when the login started.
                        emptyView.showContent();
                        //注册广播，用于更新页面内容
                        registerChangeReceiver();

                        //register easemob listener
                        //注册easemob监听
                        EMClient.getInstance().contactManager().removeContactListener(contactListener);
                        // Each listener is removed before it is added again because loginChat can
                        // succeed more than once for this fragment, through the initial check, a
                        // retry click or the login-success message.
                        EMClient.getInstance().contactManager().setContactListener(contactListener);
                        EMClient.getInstance().removeMultiDeviceListener(multiDeviceListener);
                        EMClient.getInstance().addMultiDeviceListener(multiDeviceListener);
                        /**
                         * 进入联谊页时，如果不存在联谊会话则展示推荐页，否则展示聊天页面
                         */
                        int selectionPage = EMClient.getInstance().chatManager().getAllConversations().size() == 0 ? 1 : 0;
                        // With no conversations the size is 0 and page 1 (recommended) is shown;
                        // with, for example, 3 conversations, page 0 (the chat list) is shown.
                        mViewPager.setCurrentItem(selectionPage);
                        // This is set only for logins started by the auth login-success message;
                        // the recommended page then re-syncs its join state and runs its callback.
                        if (isSyncGroupJoinStatus && recommendFragment != null){
                            recommendFragment.syncGroupJoinState();
                            recommendFragment.invokeCallback();
                        }
                        // A group requested before login is entered now; enterPendingGroup resets
                        // pendingGroupId to 0 once the chat client reports a login.
                        if (pendingGroupId != 0){
                            enterPendingGroup(pendingGroupId);
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(TAG, "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                // On failure the loading state is cleared and the code and message become a toast.
                // The current tab is left as it was.
                Log.d(TAG, "login: onError: " + code);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emptyView.showContent();
                        String exceptionMessage = GroupHelper.getInstance().getHyphenateExceptionMessage(AssociationFragment.this.getContext(), code, message);
                        Toast.makeText(AssociationFragment.this.getContext(), exceptionMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Both the success path and the error path later replace this loading state with
        // showContent.
        emptyView.showLoading();
    }

    /**
     * 初始化pages
     */
    private void initPages(){
        // Every call builds new fragment instances, a new list and a new adapter, and overwrites
        // the fields that held the previous ones.
        fragments = new ArrayList<>();

        conversationFragment = new ConversationFragment();
        conversationFragment.setAssociationFragment(this);
        fragments.add(conversationFragment);

        recommendFragment = new RecommendGroupFragment();
        fragments.add(recommendFragment);

        coinCircleFragment = new CoinCircleFragment();
        fragments.add(coinCircleFragment);

        // MyAdapter keeps this list by reference, and its three titles line up with the three
        // pages added above.
        pagerAdapter = new MyAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(1);//设置默认为推荐群聊页
        // The tab strip's default index is also set to 1, so the highlighted tab matches the
        // pager's current item.
        mPagerSlidingTabStrip.setDefaultIndex(1);//重置tab栏

        //预加载
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        setupViewPager(mViewPager, pagerAdapter);
    }

    /**
     * Pager adapter over a fixed list of fragments that also supplies the tab titles to the tab
     * strip.
     */
    public class MyAdapter extends FixFragmentStatePagerAdapter implements PagerSlidingTabStrip.TabProvider {

        private List<Fragment> fragments;
        /**
         * Titles are indexed by position in the same order as initPages: conversations,
         * recommended, coin circle.
         */
        private String[] titles = {getResources().getString(R.string.association_conversation_title),
                getResources().getString(R.string.association_recommend_title),
                getResources().getString(R.string.association_coin_circle)};

        public MyAdapter(FragmentManager fm, List<Fragment> pages) {
            super(fm);
            this.fragments = pages;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getTabFragment(int position) {
            // The tab lookup and the pager both return the stored instance for a position, so the
            // pager gets the fragments that initPages created.
            return this.fragments.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getPageIconResId(int position) {
            // Returns -1 for every position, so no page has an icon resource.
            return -1;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the conversation tab without a chat login opens the login screen and sends the
        // pager back to the recommended tab.
        if (position == 0){
            if (!DemoHelper.getInstance().isLoggedIn()){
                NewsNavigator.openLogin();
                mViewPager.setCurrentItem(1);//展示推荐页
                pagerAdapter.notifyDataSetChanged();
            }
        }else if (position == 2){
            // Selecting the coin circle tab records a fixed analytics event id.
            application.recordGA(700056);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so this fragment never consumes a back press.
        return false;
    }

    /**
     * easemob消息监听
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Each new message triggers the notifier's vibration and tone, and then one refresh
            // covers the whole batch.
            for (EMMessage message : messages) {
                DemoHelper.getInstance().getNotifier().vibrateAndPlayTone(message);
            }
            refreshConversations();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // Command messages, received messages and recalled messages refresh the pages; read,
            // delivered and changed events are ignored.
            refreshConversations();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshConversations();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };

    /**
     * easemob联系人监听
     */
    public class ContactListener implements EMContactListener {

        @Override
        public void onContactAdded(String s) {
        }

        /**
         * 联系人删除通知
         */
        @Override
        public void onContactDeleted(final String s) {
            // Only the deletion of the contact currently open in ChatActivity shows a toast and
            // logs out of chat, while every deletion updates the badge.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (ChatActivity.activityInstance != null && ChatActivity.activityInstance.toChatUsername != null &&
                            s.equals(ChatActivity.activityInstance.toChatUsername)) {
                        String str = getResources().getString(R.string.have_you_removed);
                        Toast.makeText(activity, ChatActivity.activityInstance.getToChatUsername() + str, Toast.LENGTH_LONG).show();
                        logout();
                    }
                }
            });
            // This runs directly on the listener's thread, not inside the posted task above.
            updateRedFlag();
        }

        @Override
        public void onContactInvited(String s, String s1) {
        }

        @Override
        public void onFriendRequestAccepted(String s) {

        }

        @Override
        public void onFriendRequestDeclined(String s) {

        }
    }

    /**
     * easemob多端登录监听
     */
    public class MultiDeviceListener implements EMMultiDeviceListener {
        @Override
        public void onContactEvent(int i, String s, String s1) {

        }

        @Override
        public void onGroupEvent(int event, String s, List<String> list) {
            // Only event 13 is handled, by logging out of chat; every other group event is
            // ignored.
            switch (event) {
                case 13:
                    logout();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Listens on the app-local broadcast manager for contact, group and group-avatar changes. Each
     * broadcast refreshes the pages, and onBroadcastAction adds group-specific handling.
     */
    private void registerChangeReceiver(){
        broadcastManager  = LocalBroadcastManager.getInstance(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        intentFilter.addAction("action_group_avatar_changed");
        changeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //refresh
                refreshConversations();
                onBroadcastAction(intent.getAction());
            }
        };
        broadcastManager.registerReceiver(changeReceiver, intentFilter);
    }

    private void unregisterChangeReceiver(){
        // changeReceiver is null until the first successful chat login, so this does nothing
        // before then; registerChangeReceiver sets broadcastManager in the same call, so it is
        // non-null whenever changeReceiver is.
        if (changeReceiver != null) {
            broadcastManager.unregisterReceiver(changeReceiver);
        }
    }

    /**
     * 刷新conversationFragment
     */
    private void refreshConversations(){
        // The refresh is posted to the UI thread because its callers include chat listeners and
        // the broadcast receiver.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The badge updates even when logged out, but the conversation page refreshes only
                // while the chat client reports a login.
                updateRedFlag();
                if (conversationFragment != null && DemoHelper.getInstance().isLoggedIn()){
                    conversationFragment.updateEmptyState();
                    conversationFragment.refresh();
                }
            }
        });
    }

    /**
     * 根据未读消息数量，更新底部button红点提示
     */
    public void updateRedFlag() {
        // Any unread count above 0, for example 1, posts the show-badge message; exactly 0 posts
        // the hide message.
        if (EMClient.getInstance().chatManager().getUnreadMessageCount() > 0) {
            application.handleMobEmptyMessage(R.id.msg_show_association_red_flag);
        } else {
            application.handleMobEmptyMessage(R.id.msg_hide_association_red_flag);
        }
    }

    /**
     * 广播消息处理
     */
    public void onBroadcastAction(String broadcastAction) {
        // Only the group-changed action does more than the generic refresh, by having the
        // recommended page re-sync which groups are joined; contact and avatar changes rely on
        // refreshConversations alone.
        if (broadcastAction.equals("action_group_changed")) {
            //刷新推荐fragment
            if (recommendFragment != null){
                recommendFragment.syncGroupJoinState();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg == null){
            return;
        }
        // The auth user is read once for all cases, and the login and profile cases apply the same
        // id-and-emid test as refreshLoginState.
        AuthUser user = application.getAuthModule().getAuthCache().getAuthUser();
        switch (msg.what){
            case R.id.auth_msg_login_success:
                if ((user != null) && !TextUtils.isEmpty(user.getUserId()) && !TextUtils.isEmpty(user.getEmid())){
                    // Passing true makes the success path re-sync the recommended page and run its
                    // callback.
                    loginChat(true);
                }
                break;
            case R.id.auth_msg_modify_user_info_success:
                if ((user != null) && !TextUtils.isEmpty(user.getUserId()) && !TextUtils.isEmpty(user.getEmid())) {
                    GroupHelper.getInstance().getChatUserInfo(user.getUserId());
                }
                break;
            case R.id.auth_msg_login_out:
                logout();
                break;
            case R.id.msg_jump_to_chat_page_coin_circle_news:
                // Switches to the coin circle tab and forwards the same message so that page can
                // refresh its list; ids not listed here are ignored.
                mViewPager.setCurrentItem(2);
                if(coinCircleFragment != null){
                    coinCircleFragment.handleMessage(msg);
                }
                break;
        }
    }

    //退出登录
    private void logout(){
        // Chat logout; only a successful logout removes logoutCallback here, while progress and
        // errors are ignored.
        DemoHelper.getInstance().logout(true,new EMCallBack() {

            @Override
            public void onSuccess() {
                DemoHelper.getInstance().removeLogoutCallback(logoutCallback);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * 进群
     */
    public void enterPendingGroup(long groupId){
        // With a chat login the group is entered at once and the pending id is cleared. Otherwise
        // the id is stored and the login screen opens, and the next successful loginChat calls
        // this method again with that id.
        if (DemoHelper.getInstance().isLoggedIn()){
            Context context = getContext();
            // getContext returns null while the fragment is detached, so the application instance
            // serves as the context instead.
            if (context == null){
                context = NewsApplication.getInstance();
            }
            GroupHelper.getInstance().enterGroup(context, String.valueOf(groupId));
            pendingGroupId = 0;
        }else {
            pendingGroupId = groupId;
            NewsNavigator.openLogin();
        }
    }

    @Override
    public void onUserVisibleChanged(boolean userVisibleHint) {
        super.onUserVisibleChanged(userVisibleHint);
        if (userVisibleHint){
            //可见状态推送设置
            showPushSettingDialog();
        }
    }

    public void showPushSettingDialog(){
        // The dialog needs a push-capable device, where optional-push devices also need the app
        // push switch on, plus the first-chat-push flag still set and a cached auth user.
        if (((DeviceUtil.isOptionalChatPushDevice() && application.getSharedPrefManager().getPushSwitch()) || DeviceUtil.isChatPushDevice()) && application.getSharedPrefManager().getFirstChatPushSwitch() && (application.getAuthModule().getAuthCache().getAuthUser() != null)){
            // On API 23 and later the app's own chat-notification preference decides. Below that,
            // the chat server's push config decides, and the dialog appears only when
            // do-not-disturb is on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(application.getNewsSharedPrefManager().isChatNotificationEnable()){
                    // The dialog needs an Activity as its window token; a null token or one of any
                    // other type skips it.
                    if (application != null && application.getMWindowToken() != null && application.getMWindowToken() instanceof Activity) {
                        OpenChatPushNotificationSettingDialog dialog = new OpenChatPushNotificationSettingDialog(application.getMWindowToken());
                        dialog.show();
                    }
                }
            }
            else{
                EMPushConfigs emPushConfigs = EMClient.getInstance().pushManager().getPushConfigs();
                if (emPushConfigs != null && emPushConfigs.isNoDisturbOn()){
                    if (application != null && application.getMWindowToken() != null && application.getMWindowToken() instanceof Activity) {
                        OpenChatPushNotificationSettingDialog dialog = new OpenChatPushNotificationSettingDialog(application.getMWindowToken());
                        dialog.show();
                    }
                }
            }
        }
    }
}
