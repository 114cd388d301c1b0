/*
 * Gathers application-wide helpers around the news application. They choose storage directories,
 * sync country settings into the mob config, colour read titles, start and stop the radio service,
 * check process, foreground and notification state, report missions, read an invitation code from
 * the clipboard, send blockchain parameters and parse push JSON. The dialog methods share one
 * path: they wrap their argument in a Message and dispatch it to the activity returned by
 * getMWindowToken, dropping it when that is not a BaseActivity. The radio player is created lazily
 * by getRadioPlayer and destroyed by stopRadioService, so both work on the same engine.
 */
package com.dalneno.android.news.manager;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.bean.RedDiamondActionBean;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.bean.NewsSubmitBaseInfoItem;
import com.dalneno.android.news.parser.PushMessageParser;
import com.dalneno.android.news.player.engine.RadioPlayerEngine;
import com.dalneno.android.news.player.audio.WebRadioPlayService;
import com.dalneno.android.news.push.bean.PushMessageBean;
import com.dalneno.android.news.task.mark.MissionTaskMark;
import com.dalneno.android.news.task.mark.SubmitInvitationCodeTaskMark;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.base.android.mob.BaseManager;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.util.NetUtils;
import com.dalneno.base.android.mob.util.StorageUtil;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.blockchainlib.client.BlockChainClient;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MobManager extends BaseManager<NewsApplication> {

    private PackageManager packageManager;
    /**
     * Same object handed to the superclass; getFileCacheDir and isHuaweiIdInstalled read through
     * it.
     */
    private NewsApplication application2;
    /**
     * Null until the first getRadioPlayer call; stopRadioService destroys it only if it exists.
     */
    private RadioPlayerEngine radioPlayer;

    public MobManager(NewsApplication application) {
        super(application);
        packageManager = application.getPackageManager();
        this.application2 = application;
    }

    /**
     * 获取文件缓存目录
     *
     * @return 目录创建失败时返回 null
     */
    public File getFileCacheDir() {
        // External storage is preferred; the internal root is used only when the external root is
        // null, and if both are null the method returns null without touching the disk.
        String cacheRootStr = StorageUtil.getExternalRootDir();
        if (cacheRootStr != null) {
            cacheRootStr += File.separator + application2.getDefaultFileCacheDir();
        } else {
            cacheRootStr = StorageUtil.getInternalRootDir();
            if (cacheRootStr != null) {
                cacheRootStr += File.separator + application2.getDefaultFileCacheDir();
            }
        }
        File fileCacheDir = null;
        if (cacheRootStr != null) {
            fileCacheDir = new File(cacheRootStr);
            if (!fileCacheDir.exists()) {
                // A directory that cannot be created yields null, so callers must handle a missing
                // cache directory.
                if (!fileCacheDir.mkdirs()) {
                    return null;
                }
                // The copy check runs only right after the directory is first created; an existing
                // directory is returned as is.
                if (StorageUtil.needsCopy(cacheRootStr)) {
                    StorageUtil.copyDir(cacheRootStr
                            , StorageUtil.getInternalRootDir() + File.separator + application.getContextRootPathName());
                }
            }
        }
        return fileCacheDir;
    }

    /**
     * 获取下载目录
     */
    public String getDownloadDir() {
        // Unlike getFileCacheDir, these path helpers use the external root with no internal
        // fallback, and each result ends with a separator.
        return StorageUtil.getExternalRootDir() + File.separator + "download/Drnews" + File.separator;
    }

    /**
     * 获取头像缓存根目录
     */
    public String getHeadPhotoDir() {
        // Unlike the download, poster and news-flash paths, the head photo path sits under the
        // application's context root name.
        return StorageUtil.getExternalRootDir() + File.separator + application.getContextRootPathName() + File.separator + "photo/head/" + File.separator;
    }

    /**
     * 获取海报图片根目录
     */
    public String getPosterDir() {
        return StorageUtil.getExternalRootDir() + File.separator + "download/poster" + File.separator;
    }

    /**
     * 获取快讯图片根目录
     */
    public String getNewsFlashDir() {
        return StorageUtil.getExternalRootDir() + File.separator + "download/newsflash" + File.separator;
    }

    /**
     * 判断2个列表是否完全相同（会对两个列表排序）
     */
    public <T extends Comparable<T>> boolean isSameList(List<T> src, List<T> dest) {
        // Lists of different sizes return false before any sorting and are left untouched;
        // otherwise both are sorted in place, so the caller sees them reordered. Example: [3, 1]
        // and [1, 3] both become [1, 3] and match element by element, giving true.
        if (src.size() != dest.size()) {
            return false;
        }
        Collections.sort(src);
        Collections.sort(dest);
        for (int i = 0; i < src.size(); i++) {
            if (!src.get(i).equals(dest.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 同步国家配置
     */
    public void syncCountryConfig() {
        CountryInfo countryInfo = application.getContentModule().getNewsContentSharedPrefManager().getCurrentCountry();
        // Only a country with a non-empty code is copied; its language is set alongside it without
        // a check of its own.
        if (countryInfo != null && !TextUtils.isEmpty(countryInfo.getCountryCode())) {
            application.getMobConfig().setCountryCode(countryInfo.getCountryCode());
            application.getMobConfig().setLanguage(countryInfo.getLanguage());
        }
    }

    /**
     * 判断国家配置信息是否无效
     */
    public boolean isInvalid(CountryInfo countryInfo) {
        return countryInfo == null || countryInfo.isInvalid();
    }

    /**
     * 设置新闻条目标题的颜色
     */
    public void setTitleColor(@NonNull BaseNewsItem newsItem, @NonNull TextView tvTitle) {
        // The annotations do not stop a null at runtime, so this check turns a null argument into
        // a no-op.
        if (newsItem == null || tvTitle == null) {
            return;
        }
        if (newsItem.isReadByExtra()) {
            tvTitle.setTextColor(ContextCompat.getColor(application, R.color.news_item_title_read_tag));
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(application, R.color.news_item_title));
        }
    }

    /**
     * 刷新用户与会话的任务标记
     */
    public void refreshTaskMarks() {
        // Clears the followed-source list keyed by the current user id and the favourites list
        // keyed by the session id.
        application.getContentModule().getNewsSourceCache().clear(application.getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(application.getCurrentUserId()));
        application.getContentModule().getNewsItemCache().clear(application.getContentModule().getNewsTaskMarkPool().getFavouriteListTaskMark(application.getSessionId()));
    }

    /**
     * 启动电台播放service
     */
    public void startRadioService() {
        // The running check matches the service by its fully qualified class name, so renaming the
        // class means updating this string.
        if (!NetUtils.isServiceRunning(application, "com.dalneno.android.news.player.audio.WebRadioPlayService")) {
            final Intent playerIntent = new Intent(application, WebRadioPlayService.class);
            application.startService(playerIntent);
        }
    }

    public RadioPlayerEngine getRadioPlayer() {
        if (radioPlayer == null) {
            radioPlayer = new RadioPlayerEngine(application, application.getPlayerModule());
        }
        return radioPlayer;
    }

    public void stopRadioService() {
        // The service is stopped even when no player was ever created.
        if (radioPlayer != null) {
            radioPlayer.destroy();
        }
        final Intent playerIntent = new Intent(application, WebRadioPlayService.class);
        application.stopService(playerIntent);
    }

    public boolean isValidPhone(String phone) {
        // Empty or null input counts as valid. Otherwise the whole string must be 11 digits
        // starting with 1: "13800000000" passes, while "+8613800000000" or a 10-digit number
        // fails.
        if (TextUtils.isEmpty(phone)) {
            return true;
        }
        Pattern pattern = Pattern.compile("^1[0-9]{10}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * 获取当前进程名
     *
     * @param context 上下文
     * @return 进程名
     */
    public String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the running process by pid and returns null when no entry has this process's
        // pid.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 检查通知栏权限 开关
     *
     * @param context
     * @return true 表示开启
     */
    public boolean isNotificationEnabled(Context context) {
        // Android N and later ask NotificationManagerCompat directly; KitKat up to N read the
        // app-op through reflection; older versions and any reflection failure fall through to
        // true, treating notifications as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the object passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                // Enabled only when the app-op check returns MODE_ALLOWED for this uid and
                // package.
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 上报任务
     */
    public void postMission(long id, NewsSubmitBaseInfoItem info) {
        // An unknown mission id sends nothing; with a null listener the outcome is not reported
        // back here.
        MissionItem item = application.getMissionInfoCache().getItem(id);
        MissionTaskMark missionTaskMark;
        if (item != null) {
            missionTaskMark = application.getTaskMarkPool().getMissionTaskMark(item);
            application.getServiceWrapper().postMissionItem(null/*listener*/, missionTaskMark, item, info);
        }
    }

    /**
     * 显示任务完成提示框
     */
    public void showMissionDoneDialog(long id) {
        MissionItem item = application.getMissionInfoCache().getItem(id);
        if (item == null) {
            return;
        }
        Context ctx = application.getMWindowToken();
        // The dialog is shown only when the current window token is a BaseActivity; otherwise the
        // request is dropped. The mission id travels as the message object.
        if (ctx != null && ctx instanceof BaseActivity) {
            Message message = Message.obtain();
            message.what = R.id.msg_show_mission_done_dialog;
            message.obj = id;
            ((BaseActivity) ctx).dispatchMessage(message);
        }
    }

    /**
     * 是否安装华为帐号管理（版本不低于 20401300）
     */
    public boolean isHuaweiIdInstalled() {
        PackageManager packageManager = application2.getPackageManager();
        // Stays 0 when the package is not installed, which falls below the 20401300 threshold and
        // gives false.
        int versionCode = 0;
        try {
            PackageInfo info = packageManager.getPackageInfo("com.huawei.hwid", 0);
            if (info != null) {
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (versionCode >= 20401300) {
            return true;
        }
        return false;
    }

    /**
     * 显示区块链奖励弹窗
     */
    public void showChainAwardDialog(RedDiamondActionBean redBean) {
        if (redBean == null) {
            return;
        }
        Context ctx = application.getMWindowToken();
        // Same dispatch as the mission dialog, but the whole bean is carried; a null bean is
        // ignored before any lookup.
        if (ctx != null && ctx instanceof BaseActivity) {
            Message message = Message.obtain();
            message.what = R.id.msg_show_chain_award_dialog;
            message.obj = redBean;
            ((BaseActivity) ctx).dispatchMessage(message);
        }
    }

    /**
     * 显示推送悬浮
     */
    public void showPushSuspensionDialog(PushMessageBean msg) {
        if (msg == null) {
            return;
        }
        Context ctx = application.getMWindowToken();
        if (ctx != null && ctx instanceof BaseActivity) {
            Message message = Message.obtain();
            message.what = R.id.msg_show_push_suspension_dialog;
            message.obj = msg;
            ((BaseActivity) ctx).dispatchMessage(message);
        }
    }

    /**
     * 显示桌面弹框
     */
    public void showPushDeskTopDialog(PushMessageBean msg) {
        if (msg == null) {
            return;
        }
        Context ctx = application.getMWindowToken();
        // The suspension and desktop dialogs differ only in the message id the activity switches
        // on.
        if (ctx != null && ctx instanceof BaseActivity) {
            Message message = Message.obtain();
            message.what = R.id.msg_show_push_desk_top_dialog;
            message.obj = msg;
            ((BaseActivity) ctx).dispatchMessage(message);
        }
    }

    /**
     * 粘贴板上报邀请码
     */
    public void submitClipboardInvitation(final TaskResultListener listener) {
        // Submission needs mission 1000003 in the cache, a current user with no master yet, and
        // text on the clipboard; any missing piece returns quietly.
        MissionItem item = application.getMissionInfoCache().getItem(1000003);
        if (item == null) {
            return;
        }
        if (application.getCurrentUser().getMaster() != null) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!cmb.hasPrimaryClip()) {
            return;
        }
        CharSequence text = cmb.getPrimaryClip().getItemAt(0).getText();
        if (text == null) {
            return;
        }
        String content = text.toString();
        // matches() requires the whole clipboard text to fit the pattern: "MZ###abc###MZ" yields
        // the code "abc", but the same text with anything before or after it is not submitted.
        Pattern p = Pattern.compile("MZ###(.+?)###MZ");
        Matcher matcher = p.matcher(content);
        if (matcher.matches()) {
            String code = matcher.group(1).toString();
            if (!TextUtils.isEmpty(code)) {
                SubmitInvitationCodeTaskMark mark = application.getTaskMarkPool().getSubmitInvitationCodeTaskMark();
                application.getServiceWrapper().submitInvitationCode(listener, mark, code);
            }
        }
    }

    /**
     * 上报区块链参数
     */
    public void submitBlockchainParams(long mode, long coins, long tips, long get, long pre, long ext) {
        // Nothing is sent unless the user is logged in and an auth user is cached; the session id
        // comes from that user.
        if (!application.getAuthModule().isLogin()) {
            return;
        }
        AuthUser authUser = application.getAuthModule().getAuthCache().getAuthUser();
        if (authUser == null) {
            return;
        }
        Map<String, Long> map = new HashMap<String, Long>();
        // Zero amounts are left out of the map. Example: get 5, pre 0, ext 2 sends {user=5,
        // author=2}, with mode passed as a string.
        if (get != 0) {
            map.put("user", get);
        }
        if (pre != 0) {
            map.put("master", pre);
        }
        if (ext != 0) {
            map.put("author", ext);
        }
        BlockChainClient.requestParams(String.valueOf(mode), coins, authUser.getSessionId(), tips, map);

    }

    /**
     * 应用是否处于前台
     */
    public boolean isAppInForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        // A lower importance value means more foreground, so any value up to
                        // IMPORTANCE_FOREGROUND counts; a missing entry or any exception gives
                        // false.
                        return process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    }
                }
            }
        } catch (Exception e) {
            if (MobLog.DEBUG) {
                MobLog.d(TAG, "e:" + e);
            }
        }
        return false;
    }

    /**
     * 解析消息
     *
     * @return 解析失败或数据为空时返回 null
     */
    public PushMessageBean parsePushMessage(String data) {
        try {
            // Empty data and any parse failure both return null; otherwise the result is whatever
            // the parser produced.
            if (!StringUtil.isEmpty(data)) {
                JSONObject json = new JSONObject(data);
                PushMessageParser protocol = new PushMessageParser();
                protocol.parse(json);
                return protocol.getMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
