/*
 * Turns navigation requests into Intents and starts them from static methods. Most content screens
 * are reached through content URIs built from the app package name, a route segment and an id,
 * with extra parameters appended as a query string. Other screens are started by explicit activity
 * class. Every launch goes through startActivitySafely or startActivityWithAnim, which prefer the
 * current activity from NewsApplication.getMWindowToken, fall back to the application context, and
 * turn failures into a toast. The static callback is written by openLoginWithCallback and read
 * back through getCallback.
 */
package com.dalneno.android.news.ui.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.AnimRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalneno.android.auth.task.mark.SignOutTaskMark;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.RedDiamondActionBean;
import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.NewsFlashItem;
import com.dalneno.android.news.callback.ICallback;
import com.dalneno.android.news.ui.activity.AboutActivity;
import com.dalneno.android.news.ui.activity.ChannelActivity;
import com.dalneno.android.news.ui.activity.CoinCircleUploadWebActivity;
import com.dalneno.android.news.ui.activity.CommonWebActivity;
import com.dalneno.android.news.ui.activity.FavouriteActivity;
import com.dalneno.android.news.ui.activity.FeedbackActivity;
import com.dalneno.android.news.ui.activity.InterestActivity;
import com.dalneno.android.news.ui.activity.LoginActivity;
import com.dalneno.android.news.ui.activity.MarketWebDetailActivity;
import com.dalneno.android.news.ui.activity.MessageActivity;
import com.dalneno.android.news.ui.activity.MissionCenterActivity;
import com.dalneno.android.news.ui.activity.NewsFlashPushNotifyActivity;
import com.dalneno.android.news.ui.activity.NewsFlashShareActivity;
import com.dalneno.android.news.ui.activity.NewsSourceCategoryActivity;
import com.dalneno.android.news.ui.activity.NewsTutorialActivity;
import com.dalneno.android.news.ui.activity.SettingActivity;
import com.dalneno.android.news.ui.activity.SimperGalleryDetailActivity;
import com.dalneno.android.news.ui.activity.SimpleGifDetailActivity;
import com.dalneno.android.news.ui.activity.SingleSourceNewsListActivity;
import com.dalneno.android.news.ui.activity.SourceListByCategoryActivity;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.activity.SubmitInvitationCodeActivity;
import com.dalneno.android.news.ui.activity.SubscribeActivity;
import com.dalneno.android.news.ui.activity.SystemInformsActivity;
import com.dalneno.android.news.ui.activity.TagArticleListActivity;
import com.dalneno.android.news.ui.activity.UpdateCountryActivity;
import com.dalneno.android.news.ui.activity.UserInfoActivity;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NewsNavigator {
    /**
     * This is a single shared slot. Each openLoginWithCallback call overwrites it, even with null,
     * so only the latest login request's callback is kept.
     */
    private static ICallback callback;

    /**
     * The application context is captured once at class load. It is used for explicit intents, for
     * the package name in built URIs, for toasts, and as the fallback launcher.
     */
    private static Context context = NewsApplication.getInstance();

    public static ICallback getCallback() {
        return callback;
    }

    public static void setCallback(ICallback callback) {
        NewsNavigator.callback = callback;
    }

    /**
     * Launches through the current activity when one is registered and not finishing, otherwise
     * through the application context. Every caller here adds FLAG_ACTIVITY_NEW_TASK, which the
     * application-context path needs to start an activity. Any exception, such as no activity
     * matching the intent, is printed and shown as the intent_error toast instead of propagating.
     */
    private static void startActivitySafely(Intent intent) {
        Context mContext = NewsApplication.getInstance().getMWindowToken();
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            try {
                ((Activity) mContext).startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(context, R.string.intent_error);
            }
        } else {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(context, R.string.intent_error);
            }
        }
    }

    /**
     * Unlike startActivitySafely, this uses the current activity even while it is finishing.
     * FLAG_ACTIVITY_NEW_TASK is added only when falling back to the application context.
     */
    private static void startActivityWithAnim(Intent intent, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        Context mContext = NewsApplication.getInstance().getMWindowToken();
        if (mContext == null) {
            mContext = context;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, R.string.intent_error);
        }

        // The transition override runs only for an activity context, even if the launch above
        // failed. It is skipped after an application-context launch.
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * 打开频道页
     */
    public static void openChannelFromItem(@NonNull BaseNewsItem baseNewsItem, ATaskMark taskMark,
                                           String openByType) {
        // With a task mark, the extra stored for that list is used; without one, the item's own
        // extra is used. A missing extra becomes an empty one, so the later steps get a non-null
        // object.
        BaseNewsItemExtra extra;
        if (taskMark != null) {
            extra = baseNewsItem.getExtraInfo().get(taskMark);
        } else {
            extra = baseNewsItem.getItemExtra();
        }

        if (extra == null) {
            extra = new BaseNewsItemExtra();
        }

        openChannelWithExtra(baseNewsItem.getId(), extra, openByType);
    }

    private static void openChannelWithExtra(long channelId, BaseNewsItemExtra extra, String openByType) {
        // Tab index 0 is used when no tab is given.
        openChannelWithExtraIndex(channelId, extra, openByType, 0);
    }

    /**
     * Entries are copied into a new HashMap, so a null extra or a null param map simply yields an
     * empty map.
     */
    private static void openChannelWithExtraIndex(long channelId, BaseNewsItemExtra extra,
                                                  String openByType, int tabIndex) {
        Map<String, String> extraMap = new HashMap<>();
        if (extra != null) {
            HashMap<String, String> map = extra.getExtraParams();
            if (map != null)
                extraMap.putAll(map);
        }
        // The map passed on is never null; an empty one makes buildDetailExtIntent append no
        // query.
        openChannel(channelId, extraMap, openByType, tabIndex);
    }

    /**
     * 打开频道页详情
     */
    public static void openChannel(long channelId, Map<String, String> extraParamsMap, String openByType, int tabIndex) {
        // tabIndex is handed to the business parameter, so the opened screen receives it under the
        // "business" extra.
        Intent intent = buildDetailExtIntent("channel", channelId, extraParamsMap, openByType, tabIndex);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开频道页详情
     */
    public static void openChannelTab(long channelId, String openByType, long tabId, String tabName, int index, int tabType) {
        // No query params are sent here. The index again goes into "business", and the tab id, tab
        // name and tab type travel as separate extras.
        Intent intent = buildDetailExtIntent("channel", channelId, null, openByType, index);
        intent.putExtra("channelName", tabName);
        intent.putExtra("channelId", tabId);
        intent.putExtra("tabType", tabType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开文章详情
     */
    public static void openArticleFromItem(@NonNull BaseNewsItem baseNewsItem, @NonNull ATaskMark taskMark, int position) {
        // The item's news id becomes the URI id, while getId() is sent as the listItemKeyId extra.
        BaseNewsItemExtra extra = baseNewsItem.getExtraInfo().get(taskMark);
        if (extra == null) {
            extra = new BaseNewsItemExtra();
        }
        openArticleWithExtraPosition(
                baseNewsItem.getNewsId(),
                extra,
                baseNewsItem.getId(),
                position,
                0);
    }

    public static void openArticleWithExtra(long id, BaseNewsItemExtra extra, int position) {
        if (extra == null) {
            extra = new BaseNewsItemExtra();
        }
        // Without a list item, the fixed key -49 is sent as listItemKeyId.
        openArticleWithExtraPosition(id, extra, -49L, position, 0);
    }

    /**
     * 打开文章详情
     */
    private static void openArticleWithExtraPosition(long id, BaseNewsItemExtra extra, long articleKey, int position, int business) {
        // Both null checks make this tolerant of a null extra. The params are copied into a new
        // map before the URI is built.
        if (extra == null) {
            extra = new BaseNewsItemExtra();
        }
        Map<String, String> extraMap = new HashMap<>();
        if (extra != null) {
            HashMap<String, String> map = extra.getExtraParams();
            if (map != null)
                extraMap.putAll(map);
        }
        openArticle(id, extraMap, articleKey, position, business);
    }

    /**
     * 打开文章详情
     */
    public static void openArticle(long id, Map<String, String> extraParamsMap, long articleKey, int position, int business) {
        // The detail route is resolved by action and URI rather than by activity class, so the
        // screen that opens is whichever one declares that action.
        Intent intent = buildDetailIntentWithPosition("article", id, extraParamsMap, articleKey, position, business);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开专题详情
     */
    public static void openTopicFromItem(@NonNull BaseNewsItem baseNewsItem, @NonNull ATaskMark taskMark) {
        BaseNewsItemExtra extra = baseNewsItem.getExtraInfo().get(taskMark);
        if (extra == null) {
            extra = new BaseNewsItemExtra();
        }
        // getExtraParams() may return null here. buildDetailIntent then appends no query string.
        openTopic(baseNewsItem.getNewsId(), extra.getExtraParams(), 0);
    }

    /**
     * 打开专题详情
     */
    public static void openTopic(long id, Map<String, String> extraParamsMap, int business) {
        Intent intent = buildDetailIntent("topic", id, extraParamsMap, business);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开组图详情
     */
    public static void openPicturesFromItem(@NonNull BaseNewsItem baseNewsItem, @NonNull ATaskMark taskMark) {
        BaseNewsItemExtra extra = baseNewsItem.getExtraInfo().get(taskMark);
        if (extra == null) {
            extra = new BaseNewsItemExtra();
        }
        openPictures(baseNewsItem.getNewsId(), extra.getExtraParams(), 0);
    }

    /**
     * 通过Uri打开详情
     */
    public static void openContentUri(Uri contentUri) {
        // Uses the same action as the detail builders but sends the caller's URI unchanged, with
        // business 0.
        Intent intent = new Intent("com.android.dalneno.news.content.provider");
        intent.setData(contentUri);
        intent.putExtra("business", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开组图详情
     */
    public static void openPictures(long id, Map<String, String> extraParamsMap, int business) {
        Intent intent = buildDetailIntent("pictures", id, extraParamsMap, business);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开动图详情
     */
    public static void openGifFromItem(@NonNull BaseNewsItem baseNewsItem, @NonNull ATaskMark taskMark) {
        long newsId = baseNewsItem.getNewsId();
        BaseNewsItemExtra extra = baseNewsItem.getExtraInfo().get(taskMark);
        // A missing extra yields a null map, so the gif URI carries no query.
        Map<String, String> extraMap = extra != null ? extra.getExtraParams() : null;
        openGif(newsId, extraMap, 0);
    }

    /**
     * 打开动图详情
     */
    public static void openGif(long id, Map<String, String> extraParamsMap, int business) {
        Intent intent = buildDetailIntent("gif", id, extraParamsMap, business);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开动图详情 - 简版
     */
    public static void openSimpleGifDetail(@NonNull BaseNewsItem baseNewsItem, @NonNull ATaskMark taskMark) {
        // Items that are not a GifNewsSummary return silently and no screen opens.
        if (!(baseNewsItem instanceof GifNewsSummary))
            return;

        GifNewsSummary gif = (GifNewsSummary) baseNewsItem;

        // This screen is started by class and gets the media URL directly instead of through a
        // content URI.
        Intent intent = new Intent(context, SimpleGifDetailActivity.class);
        intent.putExtra("MediaUrl", gif.getPlayUrl());
        intent.putExtra("articleId", baseNewsItem.getNewsId());
        intent.putExtra("articleKey", baseNewsItem.getId());

        BaseNewsItemExtra extra = baseNewsItem.getExtraInfo().get(taskMark);
        if (extra == null) {
            extra = new BaseNewsItemExtra();
        }
        // The whole extra object goes into the intent, falling back to an empty one when the mark
        // has none.
        intent.putExtra("baseNewsItemExtra", extra);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开视频详情
     */
    public static void openVideoFromItem(@NonNull BaseNewsItem baseNewsItem, @NonNull ATaskMark taskMark) {
        BaseNewsItemExtra extra = baseNewsItem.getExtraInfo().get(taskMark);
        // The list position is always sent as -1 here. The item's getId() becomes the key.
        openVideo(baseNewsItem.getNewsId(), extra.getExtraParams(), baseNewsItem.getId(), -1, 0);
    }

    /**
     * 打开视频详情
     */
    public static void openVideoByMap(long id, Map<String, String> extraParamsMap, int business) {
        // There is no list item on this path, so the key is the fixed -49 and the position is -1.
        openVideo(id, extraParamsMap, -49L, -1, business);
    }

    /**
     * 打开视频详情
     */
    public static void openVideo(long id, Map<String, String> extraParamsMap, long articleKey, int position, int business) {
        Intent intent = buildDetailIntentWithPosition("video", id, extraParamsMap, articleKey, position, business);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开 WEB 页面
     */
    public static void openWebPage(String title, String webUrl, boolean createMenu, int business) {
        // Delegates to openWebPageWithToolbar with the toolbar title hidden.
        openWebPageWithToolbar(title, webUrl, createMenu, business, false);
    }

    public static void openWebPageWithToolbar(String title, String webUrl, boolean createMenu, int business, boolean showToolBar) {
        // The title, createMenu and webUrl keys are shared with openWebPageWithCache and
        // openMarketWebDetail, so renaming one key affects all three.
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("createMenu", createMenu);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("showToolBarTitle", showToolBar);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("business", business);
        startActivitySafely(intent);
    }

    public static void openCoinCircleWeb(String title, String webUrl, boolean showToolBar) {
        Intent intent = new Intent(context, CoinCircleUploadWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("showToolBarTitle", showToolBar);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * cacheKey and fromCache pass through to CommonWebActivity. The toolbar title is always
     * hidden, and no business extra is set.
     */
    public static void openWebPageWithCache(String title, String webUrl, long cacheKey, int fromCache, boolean createMenu) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("createMenu", createMenu);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("cacheKey", cacheKey);
        intent.putExtra("fromCache", fromCache);
        intent.putExtra("showToolBarTitle", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 跳到聊天页
     */
    public static void openGroupChat(String webUrl) {
        try {
            // Only a URL carrying a groupId query parameter is handled. A non-numeric value makes
            // Long.parseLong throw, which the catch below swallows, so nothing opens.
            String groupId = Uri.parse(webUrl).getQueryParameter("groupId");
            if (groupId != null) {
                if (NewsApplication.getInstance().getMWindowToken() != null) {
                    // The jump is sent as an application message rather than an intent, and only
                    // while the current window is a BaseActivity. msg.obj carries the group id as
                    // a Long.
                    if (NewsApplication.getInstance().getMWindowToken() instanceof BaseActivity) {
                        Message msg = Message.obtain();
                        msg.what = R.id.msg_jump_to_chat_page;
                        msg.obj = Long.parseLong(groupId);
                        NewsApplication.getInstance().handleMobMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开频道管理列表
     */
    public static void openChannelList() {
        Intent intent = new Intent(context, ChannelActivity.class);
        // No NEW_TASK flag is set here, because startActivityWithAnim adds it only when it must
        // fall back to the application context. Animation ids of 0 request no transition.
        startActivityWithAnim(intent, 0, 0);
    }

    /**
     * 打开系统通知列表
     */
    public static void openSystemInforms() {
        Intent intent = new Intent(context, SystemInformsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开意见反馈
     */
    public static void openFeedback() {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开设置
     */
    public static void openSettings(int business) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("business", business);
        startActivitySafely(intent);
    }

    /**
     * 打开Tag页(简单页)
     */
    public static void openTagArticles(String category, long id, BaseNewsItemExtra extra) {
        Intent intent = new Intent(context, TagArticleListActivity.class);
        intent.putExtra("tagTitle", category);
        intent.putExtra("tagId", id);
        // extra must be non-null because it is dereferenced here. Its param map is sent under the
        // "hashMap" key.
        intent.putExtra("hashMap", extra.getExtraParams());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开自媒体分类页
     */
    public static void openSourceCategories() {
        Intent intent = new Intent(context, NewsSourceCategoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开自媒体列表页
     */
    public static void openSourceListByCategory(long cateId, String cateName) {
        Intent intent = new Intent(context, SourceListByCategoryActivity.class);
        intent.putExtra("cateId", cateId);
        intent.putExtra("cateName", cateName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开自媒体文章列表页
     */
    public static void openSingleSourceNews(@NonNull NewsSource source, @Nullable ATaskMark taskMark, BaseNewsItemExtra baseNewsItemExtra) {
        Intent intent = new Intent(context, SingleSourceNewsListActivity.class);
        intent.putExtra("sourceId", source.getId());
        // With both a task mark and source extra info, the caller's baseNewsItemExtra is replaced
        // by the one stored for that mark, or by an empty one. Otherwise the caller's value is
        // sent as given, possibly null.
        if (taskMark != null && source.getExtraInfo() != null) {
            baseNewsItemExtra = source.getExtraInfo().get(taskMark);
            if (baseNewsItemExtra == null) {
                baseNewsItemExtra = new BaseNewsItemExtra();
            }
        }

        intent.putExtra("baseNewsItemExtra", baseNewsItemExtra);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开切换国家地区
     */
    public static void openUpdateCountry() {
        Intent intent = new Intent(context, UpdateCountryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开关于我们
     */
    public static void openAbout() {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开入门指导
     */
    public static void openTutorial(String tutorialMark) {
        Intent intent = new Intent(context, NewsTutorialActivity.class);
        // With FLAG_ACTIVITY_NO_HISTORY the tutorial is not kept in the back stack after the user
        // leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("tutorial_mark", tutorialMark);
        startActivityWithAnim(intent, 0, 0);
    }

    /**
     * 打开启动页
     */
    public static void openSplash() {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开启动页
     */
    public static void openSplashWithAction(long actionMsgId) {
        // Each splash variant is the same launch plus extras: here actionMsgId, in
        // openSplashWithChat also chatGroupId, and in openSplashWithRedDiamond the chainPush flag
        // with its bean.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("actionMsgId", actionMsgId);
        startActivitySafely(intent);
    }

    public static void openSplashWithChat(long actionMsgId, long actionBtnId) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("actionMsgId", actionMsgId);
        // actionBtnId travels under the key chatGroupId.
        intent.putExtra("chatGroupId", actionBtnId);
        startActivitySafely(intent);
    }

    /**
     * The bean is sent under chainPushObj together with chainPush set to true.
     */
    public static void openSplashWithRedDiamond(RedDiamondActionBean bean) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("chainPush", true);
        intent.putExtra("chainPushObj", bean);
        startActivitySafely(intent);
    }


    /**
     * 打开我的收藏
     */
    public static void openFavourites() {
        Intent intent = new Intent(context, FavouriteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开我的订阅
     */
    public static void openSubscribe() {
        Intent intent = new Intent(context, SubscribeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开消息列表
     */
    public static void openMessages() {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开登录/注册
     */
    public static void openLogin() {
        // The cast selects the ICallback overload, which also clears any stored callback.
        openLoginWithCallback((ICallback) null);
    }

    /**
     * 打开登录/注册，登录成功后有回调
     */
    public static void openLoginWithCallback(ICallback callback) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both branches just assign the argument, so a null callback erases one left by an earlier
        // login request.
        if (callback != null) {
            NewsNavigator.callback = callback;
        } else {
            NewsNavigator.callback = null;
        }
        startActivitySafely(intent);
    }

    /**
     * 打开用户信息(个人中心)
     */
    public static void openUserInfo() {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开评论列表
     */
    public static void openCommentsWithCache(long cacheKey, long objectId, int originCode) {
        // The objectId fills the channel id slot of buildListIntent, giving the route
        // /list/comment/<objectId> with business 0.
        Intent intent = buildListIntent("comment", objectId, null, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cacheKey", cacheKey);
        intent.putExtra("originCode", originCode);
        startActivitySafely(intent);
    }

    /**
     * 打开回复列表
     */
    public static void openReply(ReplyItem replyItem, boolean showKeyboard, int originCode) {
        // Opens the comment detail route with the reply's parent comment id, attaches the reply
        // object itself, and slides the screen in from the bottom.
        Intent intent = buildDetailIntent("comment", replyItem.getCommentId(), null, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("newsItemId", replyItem.getObjectId());
        intent.putExtra("originCode", originCode);
        intent.putExtra("showKeyboard", showKeyboard);
        intent.putExtra("replyItem", replyItem);
        startActivityWithAnim(intent, R.anim.slide_bottom_enter, R.anim.slide_bottom_exit);
    }

    /**
     * 打开评论详情
     */
    public static void openComment(CommentItem commentItem, boolean showKeyboard, int originCode) {
        Intent intent = buildDetailIntent("comment", commentItem.getCommentId(), null, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("newsItemId", commentItem.getObjectId());
        intent.putExtra("originCode", originCode);
        intent.putExtra("showKeyboard", showKeyboard);
        startActivityWithAnim(intent, R.anim.slide_bottom_enter, R.anim.slide_bottom_exit);
    }

    /**
     * 构造详情页Intent
     */
    private static Intent buildDetailIntent(String routeTab, long newsItemId, Map<String, String> extraParamsMap, int business) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("content://" + context.getPackageName() + "/detail/");
        buffer.append(routeTab + "/");
        buffer.append(newsItemId);
        if (extraParamsMap != null && !extraParamsMap.isEmpty()) {
            buffer.append("?");
            buffer.append(StringUtil.toQueryString(extraParamsMap));
        }
        Intent intent = new Intent("com.android.dalneno.news.content.provider");
        intent.setData(Uri.parse(buffer.toString()));
        intent.putExtra("business", business);
        return intent;
    }

    /**
     * 构造详情页Intent
     *
     * @param routeTab  页面标识(article,video...)
     * @param articleId 文章ID
     */
    private static Intent buildDetailIntentWithPosition(String routeTab, long articleId, Map<String, String> extraParamsMap, long keyId, int position, int business) {
        // Builds the same URI as buildDetailIntent and adds the listItemKeyId and listItemPosition
        // extras. The video paths pass -1 as the position.
        StringBuffer buffer = new StringBuffer();
        buffer.append("content://" + context.getPackageName() + "/detail/");
        buffer.append(routeTab + "/");
        buffer.append(articleId);
        if (extraParamsMap != null && !extraParamsMap.isEmpty()) {
            buffer.append("?");
            buffer.append(StringUtil.toQueryString(extraParamsMap));
        }
        Intent intent = new Intent("com.android.dalneno.news.content.provider");
        intent.setData(Uri.parse(buffer.toString()));
        intent.putExtra("business", business);
        intent.putExtra("listItemKeyId", keyId);
        intent.putExtra("listItemPosition", position);
        return intent;
    }

    /**
     * Builds /list/ URIs instead of /detail/ ones; for example, route "comment" with id 7 ends in
     * /list/comment/7.
     */
    private static Intent buildListIntent(String routeTab, long channelId, Map<String, String> extraParamsMap, int business) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("content://" + context.getPackageName() + "/list/");
        buffer.append(routeTab + "/");
        buffer.append(channelId);
        if (extraParamsMap != null && !extraParamsMap.isEmpty()) {
            buffer.append("?");
            buffer.append(StringUtil.toQueryString(extraParamsMap));
        }
        Intent intent = new Intent("com.android.dalneno.news.content.provider");
        intent.setData(Uri.parse(buffer.toString()));
        intent.putExtra("business", business);
        return intent;
    }

    private static Intent buildDetailExtIntent(String routeTab, long channelId, Map<String, String> extraParamsMap, String openByType, int business) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("content://" + context.getPackageName() + "/detailExt/");
        buffer.append(routeTab + "/");
        buffer.append(openByType + "/");
        buffer.append(channelId);
        if (extraParamsMap != null && !extraParamsMap.isEmpty()) {
            buffer.append("?");
            buffer.append(StringUtil.toQueryString(extraParamsMap));
        }
        Intent intent = new Intent("com.android.dalneno.news.detail.ext");
        intent.setData(Uri.parse(buffer.toString()));
        intent.putExtra("business", business);
        return intent;
    }

    /**
     * 打开兴趣标签
     */
    public static void openInterest() {
        Intent intent = new Intent(context, InterestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    /**
     * 打开填好邀请码
     */
    public static void openSubmitInvitationCode() {
        Intent intent = new Intent(context, SubmitInvitationCodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    public static void openUrl(String url) {
        // No handler is checked first. A URL that no app can open raises an exception inside
        // startActivitySafely, which shows the error toast.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    public static void openNewsFlashShare(NewsFlashItem newsFlashItem, int unreadNewsFlashCount) {
        Intent intent = new Intent(context, NewsFlashShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("newsFlash", newsFlashItem);
        // The unread count is sent under the key newsorder.
        intent.putExtra("newsorder", unreadNewsFlashCount);
        startActivityWithAnim(intent, R.anim.slide_bottom_enter, R.anim.slide_bottom_exit);
    }

    public static void openNewsFlashPush(long contentId, int contentType) {
        Intent intent = new Intent(context, NewsFlashPushNotifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("newsId", contentId);
        // contentType is sent under the business key.
        intent.putExtra("business", contentType);
        startActivitySafely(intent);
    }

    public static void openGalleryDetail(int position, List<GalleryItem> urlList) {
        Intent intent = new Intent(context, SimperGalleryDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("position", position);
        // The list is cast to Serializable so that putExtra accepts it as a single extra.
        intent.putExtra("urlList", (Serializable) urlList);
        startActivitySafely(intent);
    }

    public static void openMissionCenter(boolean isSignIn) {
        // The isSignIn flag travels under the key sign_in.
        Intent intent = new Intent(context, MissionCenterActivity.class);
        intent.putExtra("sign_in", isSignIn);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    public static void openMarketWebDetail(String title, String url, boolean createMenu, int business) {
        Intent intent = new Intent(context, MarketWebDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("createMenu", createMenu);
        intent.putExtra("webUrl", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("business", business);
        startActivitySafely(intent);
    }

    /**
     * 用户注销
     */
    public static void logout(final NewsApplication newsApplication, final ICallback callback) {
        // The sign-out mark identifies this request to the auth service wrapper.
        SignOutTaskMark taskMark = newsApplication.getAuthModule().getTaskMarkPool().getSignOutMark();
        newsApplication.getAuthModule().getServiceWraper().signOut(new TaskResultListener() {
            @Override
            public void receiveResult(ATaskMark paramATaskMark, ActionException paramActionException, Object paramObject) {
                newsApplication.recordGA(400022);
                newsApplication.recordGA(400046);
                newsApplication.signOut();
                newsApplication.getAuthModule().getAuthManager().clearAuthCache();
                newsApplication.handleMobEmptyMessage(R.id.auth_msg_login_out);
                if (callback != null) {
                    // The callback always receives 0 and null, whatever the server returned.
                    callback.callBack(0, null);
                }
            }
        }, taskMark);
    }


    /**
     * 打开自启动管理
     * @param mContext context
     */
    public static void openAutoStartSettings(Context mContext, boolean isHuawei, boolean isMiui) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each flag selects a device-specific auto-start manager component. When both flags are
        // false, the intent has neither a component nor an action.
        if(isHuawei){
            ComponentName cn = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            intent.setComponent(cn);
        } else if (isMiui) {
            ComponentName cn = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            intent.setComponent(cn);
        }

        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Any exception from the first launch, such as a component missing on this device,
            // falls back to the general system settings screen.
            mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
