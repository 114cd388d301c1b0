/*
 * Holds the shared helpers for the news detail screen, all working through the NewsApplication
 * given to the constructor. buildWebConfigJson turns display metrics and flags into a JSON string
 * for the web page. adjustWebPageLayout resizes an MWebView from a measured content height. The
 * button-style methods switch the subscribe button between its two looks. The source checks look
 * up the cached NewsSource by id so that the cached checked flag, not the item's own copy, decides
 * the result.
 */
package com.dalneno.android.news.ui.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.view.web.MWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情页面中，共用函数抽出到这里.
 *
 */
public class NewsDetailUiHelper {

    /**
     * Supplies the display metrics, string resources, content caches and login state used by every
     * non-static helper here.
     */
    private NewsApplication app;

    public NewsDetailUiHelper(NewsApplication app) {
        this.app = app;
    }

    /**
     * 生成webView的参数
     *
     * @param isAutoShowImg 是否自动显示图片
     * @param isOnLine      是否在线数据
     * @param newsId        新闻ID
     * @return 参数的JSON文本
     */
    public String buildWebConfigJson(boolean isAutoShowImg, boolean isOnLine, long newsId) {
        JSONObject webConfigJson = new JSONObject();
        try {
            // Reports the usable width in dp after taking 32dp off the screen width. For example,
            // a 1080px screen at density 3 gives 32*3+0.5 = 96.5, truncated to 96, so width is
            // 984px and widthDP is 984/3 = 328.
            int screenWidth = DensityUtil.getScreenWidth(app);
            float dm = DensityUtil.getDensity(app);
            int width = screenWidth - (int) (32 * dm + 0.5f);
            int widthDP = (int) (width / dm);
            webConfigJson.put("autoShowImg", isAutoShowImg);
            webConfigJson.put("isOnLine", isOnLine);
            webConfigJson.put("articleId", newsId);
            webConfigJson.put("showImgText", app.getResources().getString(R.string.img_click_option));
            webConfigJson.put("loadingImgText", app.getResources().getString(R.string.img_loading_option));
            webConfigJson.put("width", widthDP);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return webConfigJson.toString();
    }


    /**
     * margin - 32px , padding - 30dp
     *
     * @param contentHeight 正文内容高度
     */
    public void adjustWebPageLayout(float contentHeight, MWebView webPage) {
        if (webPage != null) {
            // COMPLEX_UNIT_PX returns the value unchanged, so the side margins are a fixed 32 raw
            // pixels whatever the density.
            int margin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX, 32, app.getResources().getDisplayMetrics());
            // The content height plus 30 is treated as dp and scaled to pixels. The result becomes
            // the new height of the layout params, not a padding; at density 2, a height of 500
            // gives (500+30)*2 = 1060px.
            int bottomPadding = (int) ((contentHeight + 30) * app.getResources().getDisplayMetrics().density);
            //设置layout margin
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    webPage.getLayoutParams().width,
                    bottomPadding
            );
            layoutParam.setMargins(margin, 0, margin, 0);
            layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
            webPage.setLayoutParams(layoutParam);
            // Asks for a redraw, which may run from a thread other than the UI thread, so the new
            // size is shown.
            webPage.postInvalidate();
        }
    }

    /**
     * 计算可阅读数据百分比
     *
     * @param height 显示内容高度
     * @param maxHeight 内容总高度
     */
    public int calcPercent(int height, int maxHeight) {
        // Integer math truncates, so 333 of 1000 gives 33. A maxHeight of zero throws
        // ArithmeticException.
        return height * 100 / maxHeight;
    }

    /**
     * 设置关注按钮样式
     */
    public void setSubscribedStyle(Context context, Button mBtnSubscribe) {
        mBtnSubscribe.setText(context.getResources().getString(R.string.article_news_detail_subscribe_preterite));
        mBtnSubscribe.setTextColor(ContextCompat.getColor(context, R.color.common_gray));
        mBtnSubscribe.setBackgroundResource(R.drawable.shape_circle_corner_hollow_gray_line);
    }


    /**
     * 设置取消关注按钮样式
     */
    public void setUnsubscribedStyle(Context context, Button mBtnSubscribe) {
        mBtnSubscribe.setText(context.getResources().getString(R.string.article_news_detail_subscribe));
        mBtnSubscribe.setTextColor(ContextCompat.getColor(context, R.color.color_detail_yellow));
        mBtnSubscribe.setBackgroundResource(R.drawable.shape_circle_corner_hollow_yellow_line);
    }

    /**
     * Returns true only when the item's source is in the news-source cache and marked checked
     * there. Unlike isSourceChecked, it does not look at the login state.
     */
    public boolean isItemSourceChecked(BaseNewsItem item) {
        if (item == null) {
            return false;
        }
        long sourceId = item.getNewsSource().getId();
        NewsSource source = app.getContentModule().getNewsSourceCache().getItem(sourceId);
        return source != null && source.isChecked();
    }

    public boolean isSourceChecked(NewsSource source) {
        if (source == null) {
            return false;
        }
        // When nobody is logged in, every source counts as unchecked, whatever the cache holds.
        if (!app.getAuthModule().isLogin()) {
            return false;
        }
        long sourceId = source.getId();
        NewsSource s = app.getContentModule().getNewsSourceCache().getItem(sourceId);
        return s != null && s.isChecked();
    }

    /**
     * Opens the single-source news view for the item's source through NewsNavigator, passing the
     * item's extra data. It changes no cached checked flag itself.
     */
    public void subscribeItemSource(BaseNewsItem item) {
        if (item == null) {
            return;
        }
        NewsNavigator.openSingleSourceNews(
                item.getNewsSource(),
                null,
                item.getItemExtra()
        );
    }

}
