/*
 * Application object that ties the news app together. createBeanManager builds the ModuleFactory
 * kept in newsBeanManager, and most getters read from it; the auth, content, comment, advert and
 * player modules are instead looked up by string key through getSubModule. initMobConfig reads the
 * saved country and language and the m_config.xml asset, initMApplication starts the other
 * services, and initAllTask starts cloud config, client update, sign-in or account sync, ads,
 * logging and the receivers. receiveResult takes task results and posts follow-up messages, and
 * subSwitchHandleMessage handles the app-wide messages such as login failure and session failure.
 */
package com.dalneno.android.news;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.AuthUtils;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.cache.GroupItemCache;
import com.dalneno.android.auth.task.mark.SignInForUserTaskMark;
import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.android.busybox.task.mark.InitGoogleAdInfoTaskMark;
import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.task.mark.GetPraiseNoticeListTaskMark;
import com.dalneno.android.comment.task.mark.GetReplyNoticeListTaskMark;
import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.ActivityInfo;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.task.FetchCloudConfigTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchFollowedSourceByAuthTaskMark;
import com.dalneno.android.news.broadcast.NetBroadcast;
import com.dalneno.android.news.cache.ImagePathCache;
import com.dalneno.android.news.cache.IncomingCache;
import com.dalneno.android.news.cache.CoinCircleCache;
import com.dalneno.android.news.cache.InterestCache;
import com.dalneno.android.news.cache.MissionInfoCache;
import com.dalneno.android.news.cache.NewsFlashCache;
import com.dalneno.android.news.cache.NewsRawCache;
import com.dalneno.android.news.cache.StickPushItemCache;
import com.dalneno.android.news.cache.SystemInformsCache;
import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.manager.MissionManager;
import com.dalneno.android.news.manager.MobManager;
import com.dalneno.android.news.manager.ModuleFactory;
import com.dalneno.android.news.manager.TutorialManager;
import com.dalneno.android.news.log.NewsLogger;
import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.push.PushBusiness;
import com.dalneno.android.news.push.huawei.HuaweiPushBroadcastReceiver;
import com.dalneno.android.news.push.keeplive.KeepLiveRunnable;
import com.dalneno.android.news.push.stickPush.StickPushBusiness;
import com.dalneno.android.news.receiver.LogReportReceiver;
import com.dalneno.android.news.store.PrefClient;
import com.dalneno.android.news.store.PrefFlags;
import com.dalneno.android.news.task.NewsTaskFactory;
import com.dalneno.android.news.task.NewsTaskMarkPool;
import com.dalneno.android.news.task.mark.FetchMarketJsDownLoadTaskMark;
import com.dalneno.android.news.task.mark.FetchMissionListTaskMark;
import com.dalneno.android.news.task.mark.FetchNewsFlashErCodeUrlTaskMark;
import com.dalneno.android.news.ui.dialog.AwardInfoToast;
import com.dalneno.android.news.ui.dialog.PopupCondition;
import com.dalneno.android.news.ui.util.NewsDetailUiHelper;
import com.dalneno.android.news.ui.util.NewsItemActions;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.util.share.NewsFlashActionListener;
import com.dalneno.android.news.util.share.ShareActionListener;
import com.dalneno.android.rsa.RSAUtil;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.bean.InfoCacheData;
import com.dalneno.base.android.mob.cache.listener.InfoCacheListener;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.task.mark.ClientUpdateDownloadTaskMark;
import com.dalneno.base.android.mob.util.DeviceUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.blockchainlib.client.BlockChainClient;
import com.hyphenate.chatuidemo.DemoApplication;
import com.hyphenate.chatuidemo.DemoHelper;
import com.mob.MobSDK;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

@Keep
public class NewsApplication extends BusyBoxApplication<ModuleFactory, PrefClient, MobManager, 
        NewsTaskFactory, NewsTaskMarkPool, PrefFlags, TutorialManager> implements InfoCacheListener {
    /**
     * Assigned only in createBeanManager. Every getter that goes through getNewsBeanManager throws
     * a NullPointerException if it is called before that method has run.
     */
    private ModuleFactory newsBeanManager;
    /**
     * Kept so that dynamicUnregisterReceiver can unregister the same instance that
     * dynamicRegisterReceiver registered. It is set to null after a successful unregister.
     */
    private LogReportReceiver logReportReceiver;
    /**
     * Same lifecycle as logReportReceiver. It is registered for connectivity, screen-on and
     * user-present broadcasts.
     */
    private NetBroadcast netBroadcast;

    public ModuleFactory getNewsBeanManager() {
        return newsBeanManager;
    }

    /**
     * The base setup runs first, then these steps in the order shown. initPush and
     * initBlockchainSDK catch their own exceptions, so those two steps cannot stop the ones after
     * them. A throw from super, initChat or MobSDK.init escapes to the caller.
     */
    @Override
    protected void initMApplication() throws Exception {
        super.initMApplication();
        initOtherStatistics(false);
        MobLog.setDebug(false);
        initPush();
        initBlockchainSDK();
        initChat();
        MobSDK.init(this);
    }

    private void initChat() {
        // The chat helper gets the main looper of the application context, so whatever it posts
        // runs on the UI thread.
        DemoHelper.getInstance().initHandler(getApplicationContext().getMainLooper());
        DemoApplication.init(this);
    }

    /**
     * The factory is stored as well as returned, so the typed getters below can reach it without
     * casting the base class's value.
     */
    @Override
    protected ModuleFactory createBeanManager() {
        newsBeanManager = new ModuleFactory(this);
        return newsBeanManager;
    }

    @Override
    public PrefClient getSharedPrefManager() {
        // Returns the same object as getNewsSharedPrefManager. Both read getStoreModule.
        return getNewsBeanManager().getStoreModule();
    }

    @Override
    public MobManager getMobManager() {
        return getNewsBeanManager().getNewsHelper();
    }

    @Override
    public NewsTaskFactory getServiceWrapper() {
        return getNewsBeanManager().getTaskModule();
    }

    public AdModule getAdvertModule() {
        // The string key selects the module and the cast fixes its type. A key that maps to
        // another module type fails here with a ClassCastException.
        return (AdModule) getSubModule("advert_module");
    }

    @Keep
    public AuthModule getAuthModule() {
        return (AuthModule) getSubModule("auth_module");
    }

    /**
     * This can be null: getSessionId, getCurrentUserId and isSessionValid all guard against a null
     * user from the same cache.
     */
    public AuthUser getCurrentUser() {
        return getAuthModule().getAuthCache().getAuthUser();
    }

    public PlayerModule getPlayerModule() {
        return (PlayerModule) getSubModule("player_module");
    }

    @Override
    @Keep
    public NewsTaskMarkPool getTaskMarkPool() {
        // Returns the same pool as getNewsTaskMarkPool. Both read getTaskMarkPool2.
        return getNewsBeanManager().getTaskMarkPool2();
    }

    @Override
    public PrefFlags getMobConfig() {
        return getNewsBeanManager().getStoreCache();
    }

    @Override
    public TutorialManager getTutorialManager() {
        return getNewsBeanManager().getChannelMarkHandler();
    }

    public PrefClient getNewsSharedPrefManager() {
        return getNewsBeanManager().getStoreModule();
    }

    /**
     * Saved country and language default to "" when never stored. m_config.xml from assets then
     * sets enabled from s_exem, visible from create_shortcut, the root path from root_path, the
     * API host from api_host and RSAUtil's public key from rsa_public_key; other tags are ignored.
     * A missing value attribute gives false for the two flags and null for the root path. Open or
     * parse failures reach the caller; only a failure to close the stream is swallowed.
     */
    @Override
    protected void initMobConfig() throws Exception {
        ButterKnife.setDebug(false);
        NetworkChecker.init(this);
        // config and getMobConfig() are the same object, so the country and language set below and
        // the flags parsed from XML all land on one PrefFlags.
        PrefFlags config = getMobConfig();
        SharedPreferences sharedPreferences = getSharedPreferences("news_pref", Context.MODE_PRIVATE);
        String countryCode = sharedPreferences.getString("share_pref_current_country_code", "");
        String language = sharedPreferences.getString("share_pref_current_language", "");
        getMobConfig().setCountryCode(countryCode);
        getMobConfig().setLanguage(language);
        InputStream in = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            in = getResources().getAssets().open("m_config.xml");
            parser.setInput(in, "utf-8");
            int eventType = parser.getEventType();
            // Only START_TAG events are acted on. A tag that appears twice is applied twice, so
            // its last value wins.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (tag.equals("s_exem")) {
                            // Boolean.parseBoolean gives true only for "true" in any letter case.
                            // A value such as "1" or "yes" sets false.
                            config.setEnabled(Boolean.parseBoolean(parser.getAttributeValue(null, "value")));
                        } else if (tag.equals("create_shortcut")) {
                            config.setVisible(Boolean.parseBoolean(parser.getAttributeValue(null, "value")));
                        } else if (tag.equals("root_path")) {
                            // Unlike the two flags, the raw string is stored unchanged, with no
                            // trimming or parsing.
                            config.setRootPath(parser.getAttributeValue(null, "value"));
                        } else if (tag.equals("api_host")) {
                            config.setApiHost(parser.getAttributeValue(null, "value"));
                        } else if (tag.equals("rsa_public_key")) {
                            RSAUtil.setPublicKey(parser.getAttributeValue(null, "value"));
                        }
                        break;
                    default:
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // in stays null when the asset could not be opened, so there is nothing to close in
            // that case.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ignores every message. App-level handling happens in subSwitchHandleMessage.
     */
    @Override
    protected void globalBusinessHandleMessage(Message msg) {

    }

    @Override
    protected void subSwitchHandleMessage(Message msg) {
        // Only the three referrer and radio cases set arg1 to msg_mob_message_end. Every other
        // case leaves arg1 as it arrived.
        switch (msg.what) {
            case R.id.auth_msg_login_fail:
                // A non-String obj records nothing. The tag has the form receiveResult builds: a
                // provider prefix, then "sign_in_for_user_", then the task status. For example, a
                // prefix of "device__" with status 2 gives "device__sign_in_for_user_2", which is
                // recorded with the event value "log in: device__sign_in_for_user_2" under the
                // device action.
                if (msg.obj != null && msg.obj instanceof String) {
                    String tag = (String) msg.obj;
                    String eventValue = String.format(Locale.ENGLISH, "log in: %s", tag);
                    if (tag.startsWith("device__")) {//设备账号
                        recordGA("account", "[device] - click", eventValue);
                    } else {
                        recordGA("account", "[unknown] - click", eventValue);
                    }
                }
                break;
            case R.id.auth_msg_login_reset_count:
                // This case also receives the delayed message that reLogin posts 15000 ms later.
                getAuthModule().getAuthCache().resetLoginCount();
                break;
            case R.id.msg_mob_response_session_fail:
                // A session failure reported by the service layer leads either to a forced login
                // or to a delayed reset of the login count, depending on the count.
                reLogin();
                break;
            case R.id.msg_fetch_market_js:
                // With no cloud config cached, this message is dropped and nothing is retried. The
                // task center URL is used both to pick the mark and as the request argument.
                CloudConfig cloudConfig = getContentModule().getCloudConfigCache().getConfig();
                if (cloudConfig != null) {
                    FetchMarketJsDownLoadTaskMark fetchMarketJsDownLoadTaskMark = getTaskMarkPool().fetchMarketJsDownLoadTaskMark(cloudConfig.getTaskCenterUrl());
                    getServiceWrapper().fetchMarketJsDownLoad(this, fetchMarketJsDownLoadTaskMark, cloudConfig.getTaskCenterUrl());
                }
                break;
            case R.id.msg_news_action_report_log_records:
                getNewsBeanManager().getLogModule().reportRecords();
                break;
            case R.id.msg_advert_receiver_referrer:
                recordGA("data", "referrer - get", (String) msg.obj);
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_advert_report_referrer:
                recordGA("data", "referrer - output", (String) msg.obj);
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_radio_player_status_changed:
                // The new player status comes from arg2, not arg1.
                getMobManager().getRadioPlayer().setStatus(msg.arg2);
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_news_config_http_update:
                // This is the same sync that initPush and initAllTask run, triggered again here by
                // an HTTP config update.
                getMobManager().syncCountryConfig();
                break;
            case R.id.msg_start_one_px_activity:
                new KeepLiveRunnable(AMApplication.getInstance()).run();
                break;
            default:
                break;
        }
    }

    /**
     * Task marks are refreshed first and auth data is cleared last. The notice marks are looked up
     * with getCurrentUser while the signing-out user is still cached; clearing auth first would
     * make these lookups use no user.
     */
    public void signOut() {
        getMobManager().refreshTaskMarks();
        try {
            // Every exception from this block is printed and skipped. As a result, clearAuthCache
            // and the count refresh below run even if one of the caches fails.
            getCommentModule().getRawCache().clear();
            getCommentModule().getPraiseNoticeCache().clearCache();
            getCommentModule().getReplyNoticeCache().clearCache();
            getMissionInfoCache().clearCache();

            GetReplyNoticeListTaskMark replyMark = getCommentModule().getTaskMarkPool().getReplyNoticeListTaskMark(getCurrentUser());
            // A null mark means there is no mark for this user in the pool, and it is simply
            // skipped.
            if (replyMark != null) {
                replyMark.reinitTaskMark();
            }
            GetPraiseNoticeListTaskMark praiseMark = getCommentModule().getTaskMarkPool().getPraiseNoticeListTaskMark(getCurrentUser());
            if (praiseMark != null) {
                praiseMark.reinitTaskMark();
            }
            getTaskMarkPool().getFetchMyIncomingTaskMark().reinitTaskMark();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getAuthModule().getAuthManager().clearAuthCache();
        // Posted after the auth cache is cleared, so whatever refreshes the comment count sees the
        // signed-out state.
        handleMobEmptyMessage(R.id.msg_comment_message_num_refresh);
    }

    public void reLogin() {
        // 登录次数超限则重新登录，否则15秒后重置计数
        if (getAuthModule().getAuthCache().isLoginCountExceeded()) {
            // The cached auth data is cleared before the login screen opens, so the user starts
            // again from no session.
            getAuthModule().getAuthManager().clearAuthCache();
            NewsNavigator.openLogin();
        } else {
            // 1000 * 15 = 15000 ms. The message comes back to subSwitchHandleMessage, which calls
            // resetLoginCount.
            handleMobEmptyDelayMessage(R.id.auth_msg_login_reset_count, 1000 * 15);
        }
    }

    @Override
    public String getSessionId() {
        AuthUser authUser = getAuthModule().getAuthCache().getAuthUser();
        return authUser != null ? authUser.getSessionId() : null;
    }

    @Override
    public String getCurrentUserId() {
        AuthUser authUser = getAuthModule().getAuthCache().getAuthUser();
        return authUser != null ? authUser.getUserId() : null;
    }

    @Override
    public boolean isSessionValid() {
        // An empty session id counts as invalid, the same test initAllTask uses to decide whether
        // to sign in.
        AuthUser authUser = getAuthModule().getAuthCache().getAuthUser();
        return authUser != null && !TextUtils.isEmpty(authUser.getSessionId());
    }

    public NewsTaskMarkPool getNewsTaskMarkPool() {
        return getNewsBeanManager().getTaskMarkPool2();
    }

    @Override
    public void receiveResult(ATaskMark aTaskMark, final ActionException aActionException, Object aResultData) {
        // The type of the mark chooses the branch. In every branch that checks it, status 0 is the
        // success case; other statuses do nothing there, except in the sign-in branch.
        if (aTaskMark instanceof FetchCloudConfigTaskMark) {
            if (aTaskMark.getTaskStatus() == 0) {
                CloudConfig cloudConfig = getContentModule().getCloudConfigCache().getConfig();
                // A successful task with no cached config skips only this block. The channel list
                // request and the dialog check below still run.
                if (cloudConfig != null) {
                    handleMobEmptyMessage(R.id.msg_cloud_task_end);
                    getSharedPrefManager().setMsgPullCycle(cloudConfig.getMsgPullCycle());
                    getSharedPrefManager().setMsgSourceCycle(cloudConfig.getPushSourceTime());
                    // The country update flag is stored, and the new country is saved to content
                    // prefs for later use.
                    if (cloudConfig.isCountryNeedUpdate()) {
                        getSharedPrefManager().setCountryNeedUpdate(true);
                        getContentModule().getNewsContentSharedPrefManager().saveCurrentCountry(cloudConfig.getCountryInfo());
                    }

                    ActivityInfo activityInfo = cloudConfig.getActivityInfo();
                    if (activityInfo != null && activityInfo.getExtraParams() != null) {
                        String lastActivityId = getContentModule().getNewsContentSharedPrefManager().getActivityId();
                        // The red flag is posted only when the activity id differs from the last
                        // saved one. For example, a saved "a1" and a new "a2" post it, while equal
                        // ids post nothing.
                        if (!lastActivityId.equals(activityInfo.getActivityId())) {
                            handleMobEmptyMessage(R.id.msg_show_activity_red_flag);
                        }
                    }
                }
                requestChannelListByUserCountry();
                // Checks the client update mark. Together with the check at the
                // ClientUpdateDownloadTaskMark branch, whichever of the two tasks finishes second
                // sends the all-task-over message.
                checkMainDialogTask(true, false);
            }
        } else if (aTaskMark instanceof SignInForUserTaskMark) {
            if (aTaskMark.getTaskStatus() == 0) {
                AuthUser user = ((AuthModule) getSubModule("auth_module")).getAuthCache().getAuthUser();
                String eventValue = String.format(Locale.ENGLISH, "log in: %s", "success");
                // Account data is synced before the success message is posted, so the notice,
                // followed-source and mission fetches have already started when listeners see the
                // login.
                syncAccountData();
                handleMobEmptyMessage(R.id.auth_msg_login_success);
            } else {
                SignInForUserTaskMark signInForUserTaskMark = (SignInForUserTaskMark) aTaskMark;
                Message msg = new Message();
                msg.what = R.id.auth_msg_login_fail;
                // The tag is built in the form that the auth_msg_login_fail case in
                // subSwitchHandleMessage reads and records.
                msg.obj = AuthUtils.getDevicePrefix(signInForUserTaskMark.getProviderType()) + "sign_in_for_user_" + aTaskMark.getTaskStatus();
                handleMobMessage(msg);
                Toast.makeText(this, R.string.dalneno_auth_failed, Toast.LENGTH_LONG).show();
            }
        } else if (aTaskMark instanceof FetchFollowedSourceByAuthTaskMark) {
            if (aTaskMark.getTaskStatus() == 0) {
                Message msg = Message.obtain();
                msg.what = R.id.msg_news_subscribe_source_update;
                handleMobMessage(msg);
            }
        } else if (aTaskMark instanceof ClientUpdateDownloadTaskMark) {
            // Runs for every status of the update download, not only status 0, and checks the
            // cloud config mark.
            checkMainDialogTask(false, true);
        } else if (aTaskMark instanceof FetchMissionListTaskMark){
            if (aTaskMark.getTaskStatus() == 0) {
                Message msg = Message.obtain();
                msg.what = R.id.msg_fetch_mission_list;
                handleMobMessage(msg);
            }
        } else if (aTaskMark instanceof FetchMarketJsDownLoadTaskMark) {
            if (aTaskMark.getTaskStatus() == 0) {
                Message msg = Message.obtain();
                msg.what = R.id.msg_market_reload_js;
                handleMobMessage(msg);
            }
        }
    }

    /**
     * Each flag checks the other task's mark, and all-task-over is sent when that mark's status is
     * neither 3 nor 1. For example: cloud config finishes while the update mark has status 3, so
     * nothing is sent; later the update finishes, the cloud config mark shows 0, and the message
     * goes out. With both flags true, it can be sent twice.
     */
    public void checkMainDialogTask(boolean checkClientUpdate, boolean checkCloudConfig) {
        //判断是否检测新版本下载任务
        if (checkClientUpdate) {
            ClientUpdateDownloadTaskMark mark = getNewsTaskMarkPool().getClientUpdateDownloadTaskMark();
            boolean clientUpdate = mark.getTaskStatus() != 3
                    && mark.getTaskStatus() != 1;
            if (clientUpdate) {
                sendMainDialogAllTaskOver();
            }
        }
        //判断是否检测获取云端能力的任务
        if (checkCloudConfig) {
            FetchCloudConfigTaskMark mark = getContentModule().getNewsTaskMarkPool().getFetchCloudConfigTaskMark();
            boolean cloudConfigSuccess = mark.getTaskStatus() != 3
                    && mark.getTaskStatus() != 1;
            if (cloudConfigSuccess) {
                sendMainDialogAllTaskOver();
            }
        }
    }

    private void sendMainDialogAllTaskOver() {
        Message msg = Message.obtain();
        msg.what = R.id.msg_main_dialog_all_task_over;
        handleMobMessage(msg);
    }

    public void syncAccountData() {
        AuthUser authUser = getAuthModule().getAuthCache().getAuthUser();
        // With no cached user, nothing is fetched.
        if (authUser != null) {
            // 同步通知
            getCommentModule().getServiceWraper().fetchNoticeList(this,
                    getCommentModule().getTaskMarkPool().getNoticeListTaskMark(), getCurrentUser());
            // 同步订阅源
            getContentModule().getNewsServiceWrapper().fetchFollowedSource(this,
                    getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(getCurrentUserId()));
            FetchMissionListTaskMark fetchMissionListTaskMark = getTaskMarkPool().getFetchMissionListTaskMark();
            // A mission list mark with status 0, the value receiveResult treats as success, is not
            // fetched again.
            if (fetchMissionListTaskMark.getTaskStatus() != 0) {
                getServiceWrapper().fetchMissionList(this,fetchMissionListTaskMark);
            }

        }
    }

    public void initAllTask() {
        // The dialog conditions are reset before any task starts, so results from this round are
        // counted from scratch.
        getMainDialogManager().reset();
        getMobManager().syncCountryConfig();
        FetchCloudConfigTaskMark cloudConfigTaskMark = getContentModule().getNewsTaskMarkPool().getFetchCloudConfigTaskMark();
        // Skipped when the cloud config mark already has status 0. This also skips the channel
        // list request and dialog check that its result would trigger.
        if (cloudConfigTaskMark.getTaskStatus() != 0) {
            getContentModule().getNewsServiceWrapper().fetchCloudConfig(this, cloudConfigTaskMark);
        }
        FetchNewsFlashErCodeUrlTaskMark fetchNewsFlashErCodeUrlTaskMark = getNewsTaskMarkPool().getFetchNewsFlashErCodeUrlTaskMark();
        getServiceWrapper().fetchNewsFlashErCodeUrl(null, fetchNewsFlashErCodeUrlTaskMark);
        getServiceWrapper().downloadClientUpdate(this, getTaskMarkPool().getClientUpdateDownloadTaskMark());
        // 初始化登录帐号，不需要刷新直接返回本地已有用户信息
        AuthUser user = getAuthModule().getAuthManager().loadCachedUser();
        // Uses the same test as isSessionValid. A missing user or an empty session id starts the
        // sign-in task; otherwise account sync starts at once from the cached user.
        if (user == null || TextUtils.isEmpty(user.getSessionId())) {
            getAuthModule().getAuthManager().submitTask(this);
        } else {
            syncAccountData();
        }
        if (getAuthModule().isLogin()) {
            getMissionManager().getMissionCache().reload();
        }
        // 初始化广告拉取资源
        getAdvertModule().initAdvertSourceData();

        InitGoogleAdInfoTaskMark initGoogleAdInfoTaskMark = getTaskMarkPool().getInitGoogleAdInfoTaskMark();
        getServiceWrapper().initGoogleAdInfo(this, initGoogleAdInfoTaskMark);
        // log上报
        getNewsBeanManager().getLogModule().start();
        // Registers new receiver instances each time this method runs.
        dynamicRegisterReceiver();
        try {
            // A failure here is only printed, so initAllTask always ends without throwing from
            // this step.
            getPlayerModule().getPlayerRawCache().setEnabled(getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns true, whatever needLongLive is. The cache clearing sits in one try, so an
     * exception stops the remaining clears but not the return.
     */
    @Override
    public boolean checkForLongLive(boolean needLongLive) {
        super.checkForLongLive(needLongLive);
        getMobManager().stopRadioService();
        Glide.get(this).clearMemory();
        getLogger().reportRecords();
        try {
            getImagePathCache().clear();
            getNewsRawCache().clear();
            getIncomingCache().clearCache();
            getMissionInfoCache().clearCache();
            getMissionManager().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void requestChannelListByUserCountry() {
        String country_code = getContentModule().getNewsContentSharedPrefManager().getCurrentCountry().getCountryCode();
        ATaskMark channelListTaskMark = getContentModule().getNewsTaskMarkPool().getServerChannelListTaskMark();
        // Skipped while the channel list mark has status 0. The country code comes from the saved
        // current country.
        if (channelListTaskMark.getTaskStatus() != 0) {
            int platformId = 4;
            getContentModule().getNewsServiceWrapper().requestServerChannelList(this, channelListTaskMark, country_code, platformId);
        }
    }


    @Override
    public File getCacheDir() {
        // Prefers the directory MobManager supplies and falls back to the platform cache directory
        // when that is null.
        File dir = getMobManager().getFileCacheDir();
        if (dir != null) {
            return dir;
        }
        return super.getCacheDir();
    }

    public String getDefaultFileCacheDir() {
        // Appends a fixed subfolder. For example, a root of "/data/app_root" gives
        // "/data/app_root/web_cache".
        return getContextRootPathName() + "/" + "web_cache";
    }

    public ContentModule getContentModule() {
        return (ContentModule) getSubModule("content_module");
    }

    public NewsLogger getLogger() {
        return getNewsBeanManager().getLogModule();
    }

    public NewsDetailUiHelper getNewsDetailHelper() {
        return getNewsBeanManager().getPopupModule();
    }

    public NewsItemActions getListOperationControlUtil() {
        return getNewsBeanManager().getChannelUtil();
    }

    public PushBusiness getPushBusiness() {
        return getNewsBeanManager().getPushBusiness();
    }

    public StickPushBusiness getStickPushBusiness() {
        return getNewsBeanManager().getStickPushBusiness();
    }

    /**
     * The getter names on ModuleFactory do not match the types they return, so find a member by
     * its type, not its name.
     */
    public ImagePathCache getImagePathCache() {
        return getNewsBeanManager().getAdBusiness();
    }

    public StickPushItemCache getStickPushItemCache() {
        return getNewsBeanManager().getReportBusiness();
    }

    @Override
    protected AlarmManager initAlarmManager() {
        final AlarmManager alarmManager = super.initAlarmManager();
        final Intent intent = new Intent();
        // Limiting the intent to this package keeps the broadcast inside the app, where
        // LogReportReceiver listens for the same action.
        intent.setPackage(getPackageName());
        intent.setAction("com.dalneno.buzz.ACTION_REPORT_LOG_RECORDS_NOTIFY");
        // ELAPSED_REALTIME does not wake the device. The first alarm fires 2 * 60 * 1000 = 120000
        // ms after now, and later ones every 120000 ms.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 2 * 60 * 1000, 120000L,
                PendingIntent.getBroadcast(this, 0, intent, 0));
        // Runs after the log alarm is set, on the AlarmManager just returned by the base class.
        getStickPushBusiness().scheduleAutoRefresh(this);
        return alarmManager;
    }

    @Override
    protected void dynamicRegisterReceiver() {
        this.logReportReceiver = new LogReportReceiver();
        final IntentFilter filter = new IntentFilter();
        // This action must match the one used in initAlarmManager, or the repeating alarm reaches
        // no receiver.
        filter.addAction("com.dalneno.buzz.ACTION_REPORT_LOG_RECORDS_NOTIFY");
        registerReceiver(logReportReceiver, filter);
        // connectivity, screen-on and unlock reach a receiver registered at run time only
        this.netBroadcast = new NetBroadcast();
        final IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        netFilter.addAction(Intent.ACTION_SCREEN_ON);
        netFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(netBroadcast, netFilter);
    }

    @Override
    public void dynamicUnregisterReceiver() {
        // Both unregisters share one try. If the first throws, for example because it was never
        // registered, the second is not attempted and both fields keep their values.
        try {
            unregisterReceiver(logReportReceiver);
            logReportReceiver = null;
            unregisterReceiver(netBroadcast);
            netBroadcast = null;
        } catch (Exception e) {
            /* no-op */
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the base context, so it must come after super.attachBaseContext.
        MultiDex.install(this);
    }

    private void initBlockchainSDK() {
        // An exception from init is printed and swallowed, so startup goes on without this step.
        try {
            BlockChainClient.init(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPush() {
        try {
            // The country config is synced before the process check, in every process.
            getMobManager().syncCountryConfig();
            String currentProcessName = getMobManager().getCurrentProcessName(this);
            // 只在主进程和 :channel 进程中注册推送
            if ("com.dalneno.chainnews".equals(currentProcessName)
                    || ("com.dalneno.chainnews" + ":channel").equals(currentProcessName)) {
                try {
                    com.peng.one.push.a_2.a(this, new com.peng.one.push.core.c() {
                        @Override
                        public boolean a(int status, String tag) {
                            // The callback returns true only when status equals the code expected
                            // for the device branch: 101 on Huawei with HMS installed, 102 on
                            // Xiaomi, and 103 otherwise. aliasSubmitPending is written only in the
                            // Huawei branch and is left as it was on other devices.
                            boolean result = true;
                            if (DeviceUtil.isHuawei()
                                    && getMobManager().isHuaweiIdInstalled()) {
                                result = status == 101;
                                // HMS answers with this install's token: submitted once as the push alias
                                HuaweiPushBroadcastReceiver.aliasSubmitPending = result;
                            } else if (DeviceUtil.isXiaomi()) {
                                result = status == 102;
                            } else {
                                result = status == 103;
                            }
                            MobLog.d(AMApplication.TAG, "Register-> code: " + status + " name: " + tag + " result: " + result);
                            return result;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CommentModule getCommentModule() {
        return (CommentModule) getSubModule("comment_module");
    }

    @Override
    public void onInfoCacheChanged(InfoCacheData data) throws Exception {

    }

    public NewsRawCache getNewsRawCache() {
        return getNewsBeanManager().getShareBusiness();
    }

    public PopupCondition getMainDialogManager() {
        return getNewsBeanManager().getDialogFactory();
    }

    public ShareActionListener getMyPlatformActionListener() {
        return getNewsBeanManager().getFileUtil();
    }

    public NewsFlashActionListener getNewsFlashPlatformActionListener() {
        return getNewsBeanManager().getImageUtil();
    }

    public IncomingCache getIncomingCache() {
        return getNewsBeanManager().getDialogBusiness();
    }

    public MissionInfoCache getMissionInfoCache() {
        return getNewsBeanManager().getPlayerModule();
    }

    public InterestCache getInterestCache() {
        return getNewsBeanManager().getDownloadBusiness();
    }

    public MissionManager getMissionManager() {
        return getNewsBeanManager().getProtocolBusiness();
    }

    public AwardInfoToast getAwardInfoToast() {
        return getNewsBeanManager().getAlertDialogBusiness();
    }

    public SystemInformsCache getSystemInformsCache() {
        return getNewsBeanManager().getLocalService2();
    }

    public NewsFlashCache getNewsFlashCache() {
        return getNewsBeanManager().getServiceWrapper2();
    }

    @Keep
    public GroupItemCache getRecommendGroupCache() {
        return getNewsBeanManager().getAuthModule();
    }

    public CoinCircleCache getCoinCircleCache() {
        return getNewsBeanManager().getBlockchainBusiness();
    }

    @Override
    public int getModulesConfig() {
        // Resource id of the XML that configures the modules.
        return R.xml.modules;
    }

    @Override
    public int getServiceParts() {
        // Resource id of the XML that configures the services.
        return R.xml.services;
    }
}
