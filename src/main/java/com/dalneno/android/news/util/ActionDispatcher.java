/*
 * Turns an action bean into navigation: dispatch picks a handler by the bean's runtime subclass,
 * and each handler switches on the bean's integer action code to open a screen through
 * NewsNavigator or to post a message to the application. Several paths first check whether the app
 * is in the foreground and whether its current window token is a BaseActivity. If both hold, the
 * work is handed to the running UI through the application's message handlers. Otherwise the
 * splash screen is opened with the message or bean attached. dispatchPush is the entry used for
 * push messages; it reloads the cached user before dispatching.
 */
package com.dalneno.android.news.util;

import android.os.Message;

import com.dalneno.android.contentsdk.bean.BaseActionBean;
import com.dalneno.android.contentsdk.bean.BrowserActionBean;
import com.dalneno.android.contentsdk.bean.ColumnActionBean;
import com.dalneno.android.contentsdk.bean.NewsActionBean;
import com.dalneno.android.contentsdk.bean.RedDiamondActionBean;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.push.bean.PushMessageBean;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.mob.AMApplication;

public class ActionDispatcher {
    /**
     * Entry point; a null bean is ignored, and any bean that is not one of the four known
     * subclasses falls through to dispatchMisc, which reads only its action code.
     */
    public static void dispatch(BaseActionBean actionBean, int shareType) {
        if (actionBean == null) {
            return;
        }
        if (actionBean instanceof NewsActionBean) {
            dispatchNews((NewsActionBean) actionBean, shareType);
        } else if (actionBean instanceof BrowserActionBean) {
            dispatchBrowser((BrowserActionBean) actionBean, shareType);
        } else if (actionBean instanceof ColumnActionBean) {
            dispatchColumn((ColumnActionBean) actionBean, shareType);
        } else if (actionBean instanceof RedDiamondActionBean) {
            dispatchRedDiamond((RedDiamondActionBean) actionBean, shareType);
        } else {
            dispatchMisc(actionBean, shareType);
        }
    }

    /**
     * Does nothing when the application instance is null. Codes 10, 103, 104 and 105 go through
     * postEmptyMessage, so they also work from the background; code 9 is sent straight to the
     * application without that foreground check. Any unlisted code opens the splash screen.
     */
    public static void dispatchMisc(BaseActionBean actionBean, int shareType) {
        NewsApplication app = (NewsApplication) AMApplication.getInstance();
        if (app != null) {
            switch (actionBean.getAction()) {
                case 9:
                    app.handleMobEmptyMessage(R.id.msg_share_current_detail);
                    break;
                case 10:
                    postEmptyMessage(app, R.id.msg_jump_to_user_center_page);
                    break;
                case 11:
                    // Opens the login screen only when no user is cached; when someone is logged
                    // in, action 11 does nothing.
                    if (app.getAuthModule().getAuthCache().getAuthUser() == null) {
                        NewsNavigator.openLogin();
                    }
                    break;
                case 103:
                    postEmptyMessage(app, R.id.msg_jump_to_homepage_first_column);
                    break;
                case 104:
                    postEmptyMessage(app, R.id.msg_jump_to_video_page_first_column);
                    break;
                case 105:
                    postEmptyMessage(app, R.id.msg_jump_to_mission_page_first_column);
                    break;
                default:
                    NewsNavigator.openSplash();
                    break;
            }
        }
    }

    /**
     * The message is handled in place only when the app is in the foreground and its window token
     * is a BaseActivity. In every other case the splash screen is started with the message id, so
     * the jump still has a screen to run from.
     */
    private static void postEmptyMessage(NewsApplication app, int msgWhat) {
        if (app.getMobManager().isAppInForeground(app)) {
            if (app.getMWindowToken() != null && app.getMWindowToken() instanceof BaseActivity) {
                app.handleMobEmptyMessage(msgWhat);
            } else {
                NewsNavigator.openSplashWithAction(msgWhat);
            }
        } else {
            NewsNavigator.openSplashWithAction(msgWhat);
        }
    }

    /**
     * Same routing rule as postEmptyMessage, but it carries newsId. In place it is boxed into
     * Message.obj; otherwise it is passed to the splash screen together with the message id.
     */
    private static void postMessage(NewsApplication app, int msgWhat, long newsId) {
        if (app.getMobManager().isAppInForeground(app)) {
            if (app.getMWindowToken() != null && app.getMWindowToken() instanceof BaseActivity) {
                Message msg = Message.obtain();
                msg.what = msgWhat;
                msg.obj = newsId;
                app.handleMobMessage(msg);
            } else {
                NewsNavigator.openSplashWithChat(msgWhat, newsId);
            }
        } else {
            NewsNavigator.openSplashWithChat(msgWhat, newsId);
        }
    }

    /**
     * Each case dereferences getExtra() directly, so the news actions that use it need a non-null
     * extra. Codes 2 and 7 both open the picture viewer. Codes not listed, 5 among them, are
     * ignored here.
     */
    public static void dispatchNews(NewsActionBean newsActionBean, int shareType) {
        switch (newsActionBean.getAction()) {
            case 1:
                NewsNavigator.openArticle(newsActionBean.getNewsId(),
                        newsActionBean.getExtra().getExtraParams(), -49L, -1, shareType);
                break;
            case 2:
                NewsNavigator.openPictures(newsActionBean.getNewsId(), newsActionBean.getExtra().getExtraParams(), shareType);
                break;
            case 3:
                NewsNavigator.openVideoByMap(newsActionBean.getNewsId(), newsActionBean.getExtra().getExtraParams(), shareType);
                break;
            case 4:
                NewsNavigator.openGif(newsActionBean.getNewsId(), newsActionBean.getExtra().getExtraParams(), shareType);
                break;
            case 6:
                NewsNavigator.openTopic(newsActionBean.getNewsId(), newsActionBean.getExtra().getExtraParams(), shareType);
                break;
            case 7:
                NewsNavigator.openPictures(newsActionBean.getNewsId(), newsActionBean.getExtra().getExtraParams(), shareType);
                break;
            case 201:
                NewsNavigator.openNewsFlashPush(newsActionBean.getNewsId(), shareType);
                break;
            case 202:
                // Action 202 needs the application to post its message; when there is no instance,
                // the action is dropped.
                NewsApplication app = (NewsApplication) AMApplication.getInstance();
                if (app != null) {
                    postMessage(app, R.id.msg_jump_to_chat_page, newsActionBean.getNewsId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only codes 5 and 8 do anything. Code 5 opens the URL in the app's web page with a toolbar
     * and an empty title; code 8 hands the URL to NewsNavigator.openUrl. Other codes are ignored.
     */
    public static void dispatchBrowser(BrowserActionBean browserActionBean, int shareType) {
        if (browserActionBean.getAction() == 5) {
            NewsNavigator.openWebPageWithToolbar("", browserActionBean.getBrowserUrl(), false, shareType, true);
        } else if (browserActionBean.getAction() == 8) {
            NewsNavigator.openUrl(browserActionBean.getBrowserUrl());
        }
    }

    public static void dispatchColumn(ColumnActionBean columnActionBean, int shareType) {
        // A shareType of 1 tags the channel as opened from a news push; any other value tags it as
        // opened from a main-activities item.
        String from = shareType == 1 ? "from_news_push" : "from_main_activities_item";
        switch (columnActionBean.getAction()) {
            case 12:
                NewsNavigator.openTagArticles(columnActionBean.getChannelName(), columnActionBean.getChannelId(),
                        columnActionBean.getExtra());
                break;
            // Codes 100, 101 and 102 make the same call; the tab to show comes from getTabType
            // rather than from the code. Unlisted codes fall out of the switch and do nothing.
            case 100:
                NewsNavigator.openChannelTab(-49L, from, columnActionBean.getChannelId(),
                        columnActionBean.getChannelName(), shareType, columnActionBean.getTabType());
                break;
            case 101:
                NewsNavigator.openChannelTab(-49L, from, columnActionBean.getChannelId(),
                        columnActionBean.getChannelName(), shareType, columnActionBean.getTabType());
                break;
            case 102:
                NewsNavigator.openChannelTab(-49L, from, columnActionBean.getChannelId(),
                        columnActionBean.getChannelName(), shareType, columnActionBean.getTabType());
                break;
        }
    }

    /**
     * Only action 200 is handled. The award dialog is shown in place only when the app is in the
     * foreground on a BaseActivity window. A null application, a background app or a different
     * window each fall back to opening the splash screen with the bean.
     */
    public static void dispatchRedDiamond(RedDiamondActionBean redDiamondActionBean, int shareType) {
        if (redDiamondActionBean.getAction() == 200) {
            NewsApplication app = (NewsApplication) AMApplication.getInstance();
            if (app != null) {
                if (app.getMobManager().isAppInForeground(app)) {
                    if (app.getMWindowToken() != null && app.getMWindowToken() instanceof BaseActivity) {
                        app.getMobManager().showChainAwardDialog(redDiamondActionBean);
                    } else {
                        NewsNavigator.openSplashWithRedDiamond(redDiamondActionBean);
                    }
                } else {
                    NewsNavigator.openSplashWithRedDiamond(redDiamondActionBean);
                }
            } else {
                NewsNavigator.openSplashWithRedDiamond(redDiamondActionBean);
            }
        }
    }

    /**
     * Reloads the cached user before dispatching, so checks made during dispatch, such as the
     * login check for action 11, read the restored user. The message itself must be non-null.
     */
    public static void dispatchPush(PushMessageBean message, int shareType) {
        NewsApplication app = (NewsApplication) AMApplication.getInstance();
        if (app != null) {
            app.getAuthModule().getAuthManager().loadCachedUser();
        }
        dispatch(message.getBaseActionBean(), shareType);
    }

}
