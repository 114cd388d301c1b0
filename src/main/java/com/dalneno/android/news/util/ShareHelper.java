/*
 * Builds share URLs and runs share actions for news items. shareWithQuery appends the item id and
 * its extra parameters as a query string and opens the result in the cached web page. shareItem
 * hands the item's share info to a callback and records an analytics event by share type, and
 * shareItemFromActivity opens the system share sheet instead. Both share methods log the share
 * with ActionLogger even when the item has no share info.
 */
package com.dalneno.android.news.util;

import android.app.Activity;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.log.ActionLogger;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.util.share.ShareCallback;

import java.util.Map;

public class ShareHelper {
    /**
     * urlWithoutQuery must not already contain a query, since "?" is always added. Keys and values
     * are appended without URL encoding. Example: "/page", news id 42 and params {from=feed} give
     * "/page?resid=42&from=feed". Extra parameters follow the map's own iteration order.
     */
    public static void shareWithQuery(String title, String urlWithoutQuery, BaseNewsItem baseNewsItem,
                                      BaseNewsItemExtra baseNewsItemExtra, int position) {
        if (baseNewsItem == null) {
            return;
        }

        Map<String, String> params = null;

        StringBuffer query = new StringBuffer();

        if (baseNewsItemExtra != null) {
            params = baseNewsItemExtra.getExtraParams();
        }

        query.append("?");
        query.append("resid");
        query.append("=");
        query.append(baseNewsItem.getNewsId());

        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                query.append("&");
                query.append(key);
                query.append("=");
                query.append(value);
            }
        }

        StringBuffer urlWithQuery = new StringBuffer();
        urlWithQuery.append(urlWithoutQuery);
        urlWithQuery.append(query);

        recordShare(title, baseNewsItem, urlWithQuery.toString(), position);
    }

    /**
     * Despite its name, it only opens the built URL in the cached web page, passing the item's id
     * and list position.
     */
    private static void recordShare(String title, BaseNewsItem baseNewsItem, String urlWithQuery, int position) {
        NewsNavigator.openWebPageWithCache(title, urlWithQuery, baseNewsItem.getId(), position, false);
    }

    /**
     * 分享并记录
     */
    public static void shareItem(NewsApplication app, BaseNewsItem baseNewsItem, ShareCallback shareCallback,
                                 BaseNewsItemExtra baseNewsItemExtra, int type, int logType) {
        // A null item does nothing. shareCallback is used only when share info exists, but then it
        // must be non-null.
        if (baseNewsItem == null) {
            return;
        }

        BaseNewsItem.ShareInfo shareInfo = baseNewsItem.getShareInfo();
        if (shareInfo != null) {
            shareCallback.shareInfo(shareInfo, type);

            // Types 5 to 8 each record their own analytics event; any other type shares without
            // one.
            switch (type) {
                case 5:
                    app.recordGA(300001);
                    break;
                case 6:
                    app.recordGA(300002);
                    break;
                case 7:
                    app.recordGA(300004);
                    break;
                case 8:
                    app.recordGA(300003);
                    break;
                default:
                    break;
            }
        }

        // When no extra is passed, the item's own extra is logged.
        ActionLogger.logShare(app, baseNewsItem, baseNewsItemExtra == null ? baseNewsItem.getItemExtra() : baseNewsItemExtra,
                logType);
    }

    /**
     * 唤起系统分享弹框并记录
     */
    public static void shareItemFromActivity(NewsApplication app, Activity activity, BaseNewsItem baseNewsItem,
                                             BaseNewsItemExtra baseNewsItemExtra, int type, int logType) {
        if (baseNewsItem == null) {
            return;
        }

        BaseNewsItem.ShareInfo shareInfo = baseNewsItem.getShareInfo();
        if (shareInfo != null) {
            // Without share info no sheet is shown, but the share is still logged.
            ShareUtil.shareText(activity, shareInfo);
        }
        ActionLogger.logShare(app, baseNewsItem, baseNewsItemExtra == null ? baseNewsItem.getItemExtra() : baseNewsItemExtra,
                logType);
    }
}
