/*
 * Handles Xiaomi push callbacks: the registration result passes a token to GroupHelper, or null on
 * failure, and arriving or clicked notification content is URL-decoded and turned into a
 * PushMessageBean by parseData. When a notification arrives while a BaseActivity is in the
 * foreground, the receiver may swap the tray entry for an in-app dialog by posting the bean to its
 * Handler under one of three what codes. PushHelper statistics are submitted on arrival, on
 * suppression and on click. NewsFlags.loggedIn is shared state: once set, the suspension dialog is
 * no longer offered.
 */
package com.dalneno.android.news.push.xiaomi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalneno.android.contentsdk.bean.RedDiamondActionBean;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.NewsFlags;
import com.dalneno.android.news.push.bean.PushMessageBean;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.util.ActionDispatcher;
import com.dalneno.android.news.util.PushHelper;
import com.dalneno.base.android.mob.MobLog;
import com.hyphenate.easeui.model.GroupHelper;
import com.peng.one.push.a.a;
import com.peng.one.push.xiaomi.XiaomiPushReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 小米推送接收器
 * </pre>
 */
public class XiaoMiPushBroadcastReceiver extends XiaomiPushReceiver {
    private static final String TAG = "XiaoMiPushReceiver";

    /**
     * What codes for handler; handleMessage casts msg.obj by code, so SHOW_RED_DIAMOND must carry
     * a RedDiamondActionBean and the other two a PushMessageBean.
     */
    private final int SHOW_RED_DIAMOND = 1;
    private final int SHOW_DESK_TOP_DIALOG = 2;
    private final int SHOW_SUSPENSION_BOTTOM_DIALOG = 3;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        // A result code of 0 counts as success; any other code passes null so GroupHelper learns
        // that registration failed.
        if (message.getResultCode() == 0) {
            String regId = a.a(context);
            MobLog.e(TAG,"chat mi push reigster success, token:" + regId);
            GroupHelper.getInstance().onReceiveToken(regId);
        } else {
            MobLog.e(TAG,"chat mi push register fail");
            GroupHelper.getInstance().onReceiveToken(null);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        String msg = message.getContent();
        MobLog.e("XiaoMiReceiver","onNotificationMessageArrived: " + message.toString());
        if (!TextUtils.isEmpty(msg)) {
            try {
                // A null bean, meaning no application instance or nothing returned by
                // parsePushMessage, ends handling before any statistic is sent.
                PushMessageBean pushMessageBean = parseData(msg);
                if (pushMessageBean == null) {
                    return;
                }
                PushHelper.getInstance().submitPushStatistics(3,
                        pushMessageBean.getPushId(), pushMessageBean.getFrom());
                NewsApplication app = (NewsApplication) NewsApplication.getInstance();
                if (app == null) {
                    PushHelper.getInstance().submitPushStatistics(4,
                            pushMessageBean.getPushId(), pushMessageBean.getFrom());
                    return;
                }
                // A bean PushHelper reports as already shown is dropped and its tray notification
                // cleared, so it is neither saved nor shown again.
                if (PushHelper.getInstance().isAlreadyShown(pushMessageBean)) {
                    MiPushClient.clearNotification(app, message.getNotifyId());
                    return;
                }
                // Saved before the foreground check, so the message is stored even when no in-app
                // dialog follows.
                app.getSharedPrefManager().savePushMessage(pushMessageBean);
                // In-app display needs both a foreground app and a current window token that is a
                // BaseActivity; otherwise the tray notification stays as delivered.
                if (app.getMobManager().isAppInForeground(app) && app.getMWindowToken() != null
                        && app.getMWindowToken() instanceof BaseActivity) {
                    // action 200: red diamond push
                    if (pushMessageBean.getBaseActionBean().getAction() == 200) {
                        // With action 200 but a bean of another type, no dialog is posted and the
                        // notification stays, though the statistic below is still submitted.
                        if (pushMessageBean.getBaseActionBean() instanceof RedDiamondActionBean) {
                            sendMessage(SHOW_RED_DIAMOND, (RedDiamondActionBean) pushMessageBean.getBaseActionBean());
                            // Reporting the click and clearing the notification lets the dialog
                            // stand in for the tray entry.
                            MiPushClient.reportMessageClicked(context, message);
                            MiPushClient.clearNotification(app, message.getNotifyId());
                        }
                        PushHelper.getInstance().submitPushStatistics(4,
                                pushMessageBean.getPushId(), pushMessageBean.getFrom());
                    } else {
                        // When desktop tips are allowed, the current time is stored before
                        // posting, and the flag is set so the suspension dialog is not offered
                        // afterwards.
                        if (app.getSharedPrefManager().canShowPushDesktopTips()) {
                            NewsFlags.loggedIn= true;
                            app.getSharedPrefManager().setPushMessageDesktopTipsTime(System.currentTimeMillis());
                            sendMessage(SHOW_DESK_TOP_DIALOG, pushMessageBean);
                            MiPushClient.reportMessageClicked(context, message);
                            MiPushClient.clearNotification(app, message.getNotifyId());
                        } else {
                            // The suspension dialog needs loggedIn false and getFrom() equal to 0;
                            // the statistic below is submitted whether or not it is shown.
                            if(!NewsFlags.loggedIn && pushMessageBean.getFrom() == 0) {
                                NewsFlags.loggedIn = true;
                                sendMessage(SHOW_SUSPENSION_BOTTOM_DIALOG, pushMessageBean);
                                MiPushClient.reportMessageClicked(context, message);
                                MiPushClient.clearNotification(app, message.getNotifyId());
                            }
                            PushHelper.getInstance().submitPushStatistics(4,
                                    pushMessageBean.getPushId(), pushMessageBean.getFrom());
                        }
                    }
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // URLDecoder throws IllegalArgumentException on malformed escapes, such as a
                // trailing '%'; other runtime exceptions are not caught here.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the decoded content is a JSON object holding all of the keys t, f and
     * m, and opens the splash screen as a side effect; any decoding or JSON failure is logged and
     * yields false.
     */
    private boolean parseChatData(String result){
        boolean isChat = false;
        try{
            String msg= URLDecoder.decode(result, "utf-8");
            JSONObject jsonObj= new JSONObject(msg);
            MobLog.e("XiaoMiReceiver","parseChatData object:" + jsonObj.toString());
            if(jsonObj.has("t") && jsonObj.has("f") && jsonObj.has("m")){
                MobLog.e("XiaoMiReceiver","parseChatData result");
                isChat= true;
                NewsNavigator.openSplash();
            }
        } catch(Exception e) {
            MobLog.e("XiaoMiReceiver Exception:",e.toString());
            e.printStackTrace();
        }
        return isChat;
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        String msg = message.getContent();
        MobLog.e("XiaoMiPushReceiver", "xiaomi onNotificationMessageClicked msg : " + msg);
        if (!TextUtils.isEmpty(msg)) {
            try {
                // Chat content skips bean parsing; parseChatData has already opened the splash
                // screen.
                if(parseChatData(msg))  {//chat
                    final NewsApplication application = (NewsApplication) NewsApplication.getInstance();
                    // One-shot timer: the event is recorded 1500 ms later on the timer thread,
                    // which then cancels the timer so its thread ends.
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask(){
                        @Override
                        public void run() {
                            MobLog.e("XiaoMiReceiver","recordGA GAConstants.CHAT_PUSH_CLICK");
                            application.recordGA(600039);
                            timer.cancel();
                        }
                    };
                    timer.schedule(task, 1500);
                    MobLog.e("XiaoMiReceiver","onNotificationMessageArrived chat done");
                    return;
                }

                // Non-chat content is decoded again by parseData; a null bean returns without
                // opening anything.
                PushMessageBean pushMessageBean = parseData(msg);
                if (pushMessageBean == null) {
                    return;
                }
                PushHelper.getInstance().submitPushStatistics(5,
                        pushMessageBean.getPushId(), pushMessageBean.getFrom());
                ActionDispatcher.dispatchPush(pushMessageBean, 1);
                MiPushClient.reportMessageClicked(context, message);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // Decoding failures fall back to the splash screen, as empty content does below.
                e.printStackTrace();
                NewsNavigator.openSplash();
            }
        } else {
            NewsNavigator.openSplash();
        }
    }

    /**
     * Wraps the code and payload in a pooled Message so the dialog work runs in handleMessage, not
     * inside the broadcast callback.
     */
    private void sendMessage(int what, Object obj) {
        Message extra = Message.obtain();
        extra.what = what;
        extra.obj = obj;
        handler.sendMessage(extra);
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that creates the
     * receiver.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            NewsApplication context = (NewsApplication) NewsApplication.getInstance();
            // If the application instance is gone when the message is handled, the message is
            // dropped.
            if (context != null) {
                if (msg.what == SHOW_RED_DIAMOND) {
                    RedDiamondActionBean redDiamondActionBean = (RedDiamondActionBean) msg.obj;
                    context.getMobManager().showChainAwardDialog(redDiamondActionBean);
                } else if (msg.what == SHOW_DESK_TOP_DIALOG) {
                    PushMessageBean pushMessageBean = (PushMessageBean) msg.obj;
                    PushHelper.getInstance().handleMobPush(pushMessageBean);
                } else if (msg.what == SHOW_SUSPENSION_BOTTOM_DIALOG) {
                    PushMessageBean pushMessageBean = (PushMessageBean) msg.obj;
                    context.getMobManager().showPushSuspensionDialog(pushMessageBean);
                }
            }
        };
    };
    /**
     * Decodes before parsing, so '%7B%22a%22%3A1%7D' reaches parsePushMessage as '{"a":1}';
     * returns null without an application instance or when parsing yields no bean.
     */
    private PushMessageBean parseData(String msg) throws UnsupportedEncodingException {
        String result = URLDecoder.decode(msg, "utf-8");
        NewsApplication application = (NewsApplication) NewsApplication.getInstance();
        PushMessageBean pushMessageBean = null;
        if (application != null) {
            pushMessageBean = application.getMobManager().parsePushMessage(result);
            if (pushMessageBean != null) {
                // 102: Xiaomi push platform
                pushMessageBean.setPushPlatform(102);
            }
        }
        return pushMessageBean;
    }
}
