/*
 * Exposes native app features to page JavaScript through methods the web view can call. Page
 * events such as render finish, resize, report success and image exit go back to the hosting
 * MWebView as messages with fixed what codes. Navigation requests go either to NewsNavigator or to
 * application-wide empty messages. Data requests return strings built from the application's
 * caches, auth state and signed request parameters. Methods that need the application use the
 * single NewsApplication captured in the constructor. Dialogs are built on the application's
 * current window token.
 */
package com.dalneno.android.news.ui.webview;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.busybox.ui.util.ApkInstaller;
import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.NewsFlags;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.parser.FinishTaskParser;
import com.dalneno.android.news.task.mark.MissionTaskMark;
import com.dalneno.android.news.ui.activity.CommonWebActivity;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.dialog.OpenPushNotificationSettingDialog;
import com.dalneno.android.news.ui.dialog.ShareBottomDialog;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.util.RequestParams;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.view.web.MWebView;
import com.dalneno.base.android.ui.view.web.base.BaseJsInterface;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsJsBridge extends BaseJsInterface {

    /**
     * Fetched once in the constructor from NewsApplication.getInstance() and cast, so the
     * application singleton must be a NewsApplication.
     */
    private NewsApplication app;

    public NewsJsBridge(WebView webView) {
        super(webView);
        app = (NewsApplication) NewsApplication.getInstance();
    }

    /**
     * Each message-sending method casts getWebView() to MWebView, so the bridge expects to be
     * attached to an MWebView.
     */
    @JavascriptInterface
    public void onRenderFinish() {
        Message msg = Message.obtain();
        msg.what = 5;
        ((MWebView) getWebView()).dispatchWebMessage(msg);
    }

    /**
     * The complaint toast shows first; copyText then shows its own copy toast, so the user sees
     * two toasts.
     */
    @JavascriptInterface
    public void copyToClip(String content) {
        ToastUtil.show(app, app.getString(R.string.equity_complaint_option));
        copyText(content);
    }

    /**
     * After the toast, what 8 lets the host web view act on the successful report.
     */
    @JavascriptInterface
    public void reportSuccess() {
        ToastUtil.show(app, app.getString(R.string.equity_report_successful_option));
        Message msg = Message.obtain();
        msg.what = 8;
        ((MWebView) getWebView()).dispatchWebMessage(msg);
    }

    @JavascriptInterface
    public void reportFail() {
        ToastUtil.show(app, app.getString(R.string.equity_report_fail_option));
    }

    /**
     * Returns {"html": content} only when fromCache is true and the cached detail for newsID has
     * non-empty content. For example, newsID 5 cached with content "<p>a</p>" gives
     * {"html":"<p>a</p>"}. When fromCache is false, nothing is read, so the result is null.
     */
    @JavascriptInterface
    public String getNews(int newsID, boolean fromCache) {
        String ret = null;
        if (fromCache) {
            // The cache entry is cast to ArticleNewsDetail, so only article details may be stored
            // under article ids.
            ArticleNewsDetail articleDetail = (ArticleNewsDetail) app.getContentModule().getNewsDetailCache().getItem(newsID);
            if (articleDetail != null) {
                ret = articleDetail.getContent();
            }
        }
        if (StringUtil.isEmpty(ret)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("html", ret);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The float height is truncated into arg2, so 512.9 arrives as 512; arg1 stays unset.
     */
    @JavascriptInterface
    public void resize(float height) {
        Message msg = Message.obtain();
        msg.what = 6;
        msg.arg2 = (int) height;
        ((MWebView) getWebView()).dispatchWebMessage(msg);
    }

    @JavascriptInterface
    public void clickToLoadPic() {
        // The GA event is recorded only while the text-or-image reading pattern is on; otherwise
        // the click is ignored here.
        if (app.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern()) {
            app.recordGA(300017);
        }
    }

    @JavascriptInterface
    public void onImageClickListener(long newsId, String url, boolean isExpanded) {
        if (!isExpanded) {
            return;
        }
        // Uri.encode keeps the image URL's own : / ? & characters from splitting the outer query.
        Uri uri = Uri.parse("content://" + app.getPackageName() + "/detail/pictures/" + newsId + "?imageUrl=" + Uri.encode(url) + "&fromClick=" + 10003);
        NewsNavigator.openContentUri(uri);
    }

    /**
     * Works like onImageClickListener, but the url is sent as the key parameter, unchanged, with
     * fromClick 10002.
     */
    @JavascriptInterface
    public void onGalleryClickListener(long newsId, String url, boolean isExpanded) {
        if (!isExpanded) {
            return;
        }
        Uri uri = Uri.parse("content://" + app.getPackageName() + "/detail/pictures/" + newsId + "?key=" + url + "&fromClick=" + 10002);
        NewsNavigator.openContentUri(uri);
    }

    @JavascriptInterface
    public void onImageExitListener(long newsId, int index) {
        Message msg = Message.obtain();
        // index is widened to long so both values fit in one long[] as {newsId, index}.
        msg.what = R.id.msg_news_detail_smooth_to_image;
        msg.obj = new long[]{newsId, index};
        ((MWebView) getWebView()).dispatchWebMessage(msg);
    }

    /**
     * Empty or null URLs are ignored. Any failure, such as no app able to view the URI, is
     * swallowed without a log.
     */
    @JavascriptInterface
    public void startBrowser(String url) {
        if (TextUtils.isEmpty(url)) return;
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike startBrowser, there is no empty check; a failure to parse or resolve is only printed.
     */
    @JavascriptInterface
    public void startActivityFromUri(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void share(String shareInfo) {
        try {
            JSONObject share = new JSONObject(shareInfo);
            String title = share.optString("title");
            String intro = share.optString("intro");
            String icon = share.optString("icon");
            String url = share.optString("url");
            if (app.getMWindowToken() != null && app.getMWindowToken() instanceof Activity) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startLoginActivity() {
        NewsNavigator.openLogin();
    }

    /**
     * Signs an empty parameter map with the configured encrypt key, so the JSON holds only the
     * common device and user fields that RequestParams adds. The result is the same as
     * getDeviceAndUserCommonParamsData.
     */
    @JavascriptInterface
    public String getCommonData() {
        RequestParams rp = new RequestParams(app);
        String common = rp.toSignedJson(new HashMap<String, String>(), app.getMobConfig().getEncryptKey());
        return common;
    }

    /**
     * Returns text of the form {sessionId:abc} for a logged-in user, and an empty string when
     * there is none.
     */
    @JavascriptInterface
    public String getAccount() {
        StringBuffer sbData = new StringBuffer();
        AuthUser user = app.getAuthModule().getAuthCache().getAuthUser();
        if (user != null) {
            sbData.append("{sessionId:");
            sbData.append(user.getSessionId());
            sbData.append("}");
        }
        return sbData.toString();
    }

    /**
     * An empty signature is ignored. Otherwise it is handed, as obj of a what 1 message, to the
     * base interface's handler and processed on that handler's thread.
     */
    @JavascriptInterface
    public void refresh(String signature) {
        if (StringUtil.isEmpty(signature)) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = signature;
        getHandler().sendMessage(msg);
    }

    /**
     * Sends both close messages in this order, the web view one first and then the one returning
     * to the main activity.
     */
    @JavascriptInterface
    public void requestCloseActivity() {
        app.handleMobEmptyMessage(R.id.msg_close_activity_webview);
        app.handleMobEmptyMessage(R.id.msg_close_activity_back_main_activity);
    }

    /**
     * Scans every launcher activity on the device and starts each one whose package matches. A
     * package with two launcher entries therefore opens both. A null packageName throws inside the
     * loop and is caught.
     */
    @JavascriptInterface
    public void startActivityFromPackageName(String packageName) {
        try {
            PackageManager manager = app.getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> appList = manager.queryIntentActivities(mainIntent, 0);
            for (ResolveInfo resolve : appList) {
                if (packageName.equals(resolve.activityInfo.applicationInfo.packageName)) {
                    mainIntent.setComponent(new ComponentName(resolve.activityInfo.applicationInfo.packageName, resolve.activityInfo.name));
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(mainIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startGooglePlay(String packName) {
        ApkInstaller.getInstance().openGooglePlay(app, packName);
    }

    @JavascriptInterface
    public void showToast(String text) {
        Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void copyText(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
        ToastUtil.show(app, app.getString(R.string.copy_text_option));
    }

    /**
     * Opens the article with no extra data and -1 as the last argument; the video and gallery
     * jumps pass 0 instead.
     */
    @JavascriptInterface
    public void jumpToArticleDetail(long newsId) {
        NewsNavigator.openArticleWithExtra(newsId, (BaseNewsItemExtra) null, -1);
    }

    @JavascriptInterface
    public void jumpToVideoDetail(long newsId) {
        NewsNavigator.openVideoByMap(newsId, null, 0);
    }

    @JavascriptInterface
    public void jumpToGalleryDetail(long newsId) {
        NewsNavigator.openPictures(newsId, null, 0);
    }

    /**
     * Closing runs before the jump message, so the web screens are gone by the time the first home
     * channel is shown.
     */
    @JavascriptInterface
    public void jumpToHomePageFirstChannel() {
        requestCloseActivity();
        app.handleMobEmptyMessage(R.id.msg_jump_to_homepage_first_column);
    }

    /**
     * Same close-then-jump order as jumpToHomePageFirstChannel, for the first video channel.
     */
    @JavascriptInterface
    public void jumpToVideoPageFirstChannel() {
        requestCloseActivity();
        app.handleMobEmptyMessage(R.id.msg_jump_to_video_page_first_column);
    }

    @JavascriptInterface
    public void jumpToLoginActivity() {
        NewsNavigator.openLogin();
    }

    @JavascriptInterface
    public void jumpToWebSite(String url) {
        NewsNavigator.openWebPage("", url, false, 0);
    }

    @JavascriptInterface
    public void jumpToInvitationCode() {
        NewsNavigator.openSubmitInvitationCode();
    }

    @JavascriptInterface
    public String getDeviceAndUserCommonParamsData() {
        RequestParams rp = new RequestParams(app);
        String common = rp.toSignedJson(new HashMap<String, String>(), app.getMobConfig().getEncryptKey());
        return common;
    }

    /**
     * Builds a BaseNewsItem share payload from JSON and opens the share dialog for it. Empty input
     * is ignored. A missing shareCustomFlag falls back to the title. A JSONException stops the
     * method before the dialog is shown.
     */
    @JavascriptInterface
    public void rouseSharePlatformInfo(String shareInfo) {
        if (TextUtils.isEmpty(shareInfo)) {
            return;
        }
        BaseNewsItem newsItem = new BaseNewsItem();
        BaseNewsItem.ShareInfo si = newsItem.createShareInfo();
        try {
            JSONObject share = new JSONObject(shareInfo);
            if (share != null) {
                si.setTitle(share.optString("title"));
                si.setIntro(share.optString("intro"));
                si.setIcon(share.optString("icon"));
                si.setUrl(share.optString("url"));
                si.setTemplate(share.optString("template"));
                si.setTaskid(share.optLong("taskid"));
                si.setSharePlatform(share.optInt("sharePlatform"));
                String customFlag = share.optString("shareCustomFlag");
                si.setCustomFlag(TextUtils.isEmpty(customFlag) ? si.getTitle() : customFlag);
                // The poster list is set only when the key exists, and a present but non-array
                // value yields an empty list.
                if (share.has("posters")) {
                    JSONArray posters = share.optJSONArray("posters");
                    List<BaseNewsItem.ShareInfo.PosterInfo> pis = new ArrayList<>();
                    if (posters != null) {
                        for (int i = 0; i < posters.length(); i++) {
                            JSONObject json = posters.getJSONObject(i);
                            // Each poster comes from a fresh ShareInfo, so posters do not share
                            // state with si.
                            BaseNewsItem.ShareInfo.PosterInfo pi = newsItem.createShareInfo().createPosterInfo();
                            pi.setPosterUrl(json.optString("posterUrl"));
                            if (json.has("url")) {
                                pi.setErCode(json.optString("url"));
                            }
                            if (json.has("point")) {
                                String point = json.optString("point");
                                if (!TextUtils.isEmpty(point)) {
                                    // Point strings are "x,y"; for example, "120,340" sets x 120
                                    // and y 340. Both parts must parse as integers.
                                    String location[] = point.split(",");
                                    pi.setxPixel(Integer.parseInt(location[0]));
                                    pi.setyPixel(Integer.parseInt(location[1]));
                                }
                            }
                            if (json.has("size")) {
                                String size = json.optString("size");
                                if (!TextUtils.isEmpty(size)) {
                                    // Size is "WxH"; for example, "200x180" sets a QR width of 200
                                    // and a height of 180.
                                    String location[] = size.split("x");
                                    pi.setErCodeWidth(Integer.parseInt(location[0]));
                                    pi.setErCodeHeight(Integer.parseInt(location[1]));
                                }
                            }
                            pi.setNickName(json.optString("nickName"));
                            if (json.has("nickNamePoint")) {
                                String nickNamePonint = json.optString("nickNamePoint");
                                if (!TextUtils.isEmpty(nickNamePonint)) {
                                    String location[] = nickNamePonint.split(",");
                                    pi.setNickNameXPixel(Integer.parseInt(location[0]));
                                    pi.setNickNameYPixel(Integer.parseInt(location[1]));
                                }
                            }
                            pi.setAvatar(json.optString("avatar"));
                            if (json.has("avatarPoint")) {
                                String avatarPonint = json.optString("avatarPoint");
                                if (!TextUtils.isEmpty(avatarPonint)) {
                                    String location[] = avatarPonint.split(",");
                                    pi.setAvatarXPixel(Integer.parseInt(location[0]));
                                    pi.setAvatarYPixel(Integer.parseInt(location[1]));
                                }
                            }
                            if (json.has("income")) {
                                pi.setIncome(json.optString("income"));
                            }
                            if (json.has("incomePoint")) {
                                String incomePonint = json.optString("incomePoint");
                                if (!TextUtils.isEmpty(incomePonint)) {
                                    String location[] = incomePonint.split(",");
                                    pi.setxIncomePixel(Integer.parseInt(location[0]));
                                    pi.setyIncomePixel(Integer.parseInt(location[1]));
                                }
                            }
                            pis.add(pi);
                        }
                    }
                    si.setPosterInfoList(pis);
                }
                newsItem.setShareInfo(si);
            }
            // The dialog is built on the current window token even when that token is null.
            ShareBottomDialog dialog = new ShareBottomDialog(app.getMWindowToken());
            dialog.setShowCopyright(true);
            dialog.setShareMode(newsItem.getShareInfo().getSharePlatform());
            dialog.showWithOptions(app, newsItem, null);
            // The GA group is 1 for CommonWebActivity. It is 2, after GA event 600024, for
            // SplashActivity, and 2 with no window token. Any other activity leaves it unset.
            if (app.getMWindowToken() != null) {
                if (app.getMWindowToken() instanceof CommonWebActivity) {
                    dialog.setGaGroup(1);
                } else if (app.getMWindowToken() instanceof SplashActivity) {
                    app.recordGA(600024);
                    dialog.setGaGroup(2);
                }
            } else {
                dialog.setGaGroup(2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showRewardWindow(String json) {

    }

    /**
     * Re-initialises the income task mark so the next fetch is done again instead of reusing the
     * previous state.
     */
    @JavascriptInterface
    public void fetchMyIncomming() {
        app.getTaskMarkPool().getFetchMyIncomingTaskMark().reinitTaskMark();
    }

    @JavascriptInterface
    public void jumpToPushSetting() {
        // Nothing happens without a logged-in user. Both flags are set before the Activity check,
        // so they change even when no dialog can be shown.
        AuthUser current = app.getAuthModule().getAuthCache().getAuthUser();
        if (current != null) {
            NewsFlags.debugMode = true;
            NewsFlags.ready = true;
            if (app != null
                    && app.getMWindowToken() != null
                    && app.getMWindowToken() instanceof Activity) {
                new OpenPushNotificationSettingDialog(app.getMWindowToken()).show();
            }
        }
    }

    @JavascriptInterface
    public boolean isNotificationEnable() {
        return app.getMobManager().isNotificationEnabled(app);
    }

    @JavascriptInterface
    public void bindingWX() {
        NewsNavigator.openUserInfo();
    }

    @JavascriptInterface
    public void withdrawCash() {
        app.handleMobEmptyMessage(R.id.msg_withdraw_cash);
    }

    @JavascriptInterface
    public boolean exists(String filePath, int crc) {
        return false;
    }

    /**
     * Parses the task JSON as UTF-8 and keeps only tasks the parser reports as submitted. An
     * existing cached mission with that id is updated in place. Otherwise the mission is added
     * under its own task mark. Either way, the sign-in success message follows. Parse failures are
     * only printed.
     */
    @JavascriptInterface
    public void fetchMyTask(String jsonTask) {
        if (TextUtils.isEmpty(jsonTask)) {
            return;
        }
        try {
            byte[] data = jsonTask.getBytes("utf-8");
            FinishTaskParser parser = new FinishTaskParser();
            parser.parserJson(data);
            MissionItem minissionItem = parser.getFinishedTask();
            if (minissionItem != null
                    && minissionItem.isTaskSubmitStatus()) {
                long id = minissionItem.getId();
                MissionItem item = app.
                        getMissionInfoCache().getItem(id);
                if (item != null) {
                    item.update(minissionItem);
                } else {
                    MissionTaskMark mar = app.getNewsTaskMarkPool().getMissionTaskMark(minissionItem);
                    app.getMissionInfoCache().addItem(mar, minissionItem);
                }
                app.handleMobEmptyMessage(R.id.msg_sign_in_success);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ActionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the web screens first, then asks for the news flash page.
     */
    @JavascriptInterface
    public void jumpToExpress() {
        requestCloseActivity();
        app.handleMobEmptyMessage(R.id.msg_jump_to_news_flash_page);
    }

    /**
     * Closes the web screens first, then asks for the coin circle news page in chat.
     */
    @JavascriptInterface
    public void jumpToCoinCircleNews() {
        requestCloseActivity();
        app.handleMobEmptyMessage(R.id.msg_jump_to_chat_page_coin_circle_news);
    }
}
