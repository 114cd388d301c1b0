/*
 * Shares the list-item actions used on the news sub-pages: binding the related-news list, handling
 * item clicks, showing the share dialog and binding small item badges. A click runs through
 * handleItemClick, which marks the item read, sends a "fever" event, records counters by source
 * type and action, then hands off to NewsNavigator by the item's action string. Views that need an
 * Activity (the related-list adapter and the share dialog) are created only when the application's
 * current window token is a FragmentActivity or Activity; otherwise that step is skipped silently.
 * All counters go through NewsApplication.recordGA.
 */
package com.dalneno.android.news.ui.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.summary.GalleryNewsSummary;
import com.dalneno.android.contentsdk.cache.DataService;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.RelevanceNewsListAdapter;
import com.dalneno.android.news.ui.dialog.ShareBottomDialog;
import com.dalneno.android.news.ui.view.FullLayoutManager;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.util.TextViewUtil;

import java.util.Locale;

/**
 * 新闻二级页面中共通函数
 */
public final class NewsItemActions {

    /**
     * Used for resources, the news cache, the current window token and event recording.
     */
    private NewsApplication app;

    public NewsItemActions(NewsApplication app) {
        this.app = app;
    }

    /**
     * 显示相关推荐新闻
     *
     * @param paddingBottom 无相关新闻时容器的底部间距
     */
    public void bindRelevanceList(BaseNewsItem item,
                                  ViewGroup container,
                                  RecyclerView relevanceView,
                                  ATaskMark mark,
                                  int paddingBottom) {
        // A null item only hides the list; the container's padding is left as it was.
        if (item == null) {
            relevanceView.setVisibility(View.GONE);
            return;
        }

        if (item.getRelevanceNewsList() != null && !item.getRelevanceNewsList().isEmpty()) {
            if (container != null) {
                // With related news shown, the container's bottom padding is set to zero so the
                // list sits right under the content.
                container.setPadding(
                        container.getPaddingLeft(),
                        container.getPaddingTop(),
                        container.getPaddingRight(),
                        0
                );
            }
            relevanceView.setVisibility(View.VISIBLE);
            DataService newsCache = app.getContentModule().getNewsItemCache();
            // The layout manager, fixed size and disabled nested scrolling let the list scroll as
            // one with its parent rather than on its own.
            relevanceView.setLayoutManager(new FullLayoutManager(app, LinearLayoutManager.VERTICAL, false));
            relevanceView.setItemAnimator(new DefaultItemAnimator());
            relevanceView.setHasFixedSize(true);
            relevanceView.setNestedScrollingEnabled(false);
            // The adapter needs a FragmentActivity. When the window token is anything else, the
            // list is made visible with no adapter set.
            if (app.getMWindowToken() instanceof FragmentActivity) {
                relevanceView.setAdapter(new RelevanceNewsListAdapter(
                        (FragmentActivity)app.getMWindowToken(),
                        newsCache,
                        mark,
                        item.getRelevanceNewsList()
                ));
            }
        } else {
            if (container != null) {
                // With no related news, the caller's paddingBottom takes the place of the space
                // the list would have used.
                container.setPadding(
                        container.getPaddingLeft(),
                        container.getPaddingTop(),
                        container.getPaddingRight(),
                        paddingBottom
                );
            }
            relevanceView.setVisibility(View.GONE);
        }
    }

    /**
     * 打开单条新闻
     *
     * @param arg     来源类型，用于打点
     * @param support 打开文章时传入
     */
    public void handleItemClick(BaseNewsItem item, ATaskMark mark, int arg, int support) {
        if (item == null || item.getExtraInfo() == null) {
            return;
        }
        // The read flag is kept per task mark, so the item counts as read only in the list tied to
        // this mark.
        BaseNewsItemExtra extra = item.getExtraInfo().get(mark);
        extra.setRead(true);

        String action = item.getAction();
        // Reporting happens before the switch, so an action with no case below is still reported
        // and counted.
        reportNewsItemGa(item, action);
        recordReadGa(arg, action);

        switch (action) {
            case "detail":
                app.recordGA(100002);
                NewsNavigator.openArticleFromItem(item, mark, support);
                break;
            case "gif":
                app.recordGA(100007); //gif 点击 100007
                NewsNavigator.openGifFromItem(item, mark);
                break;
            case "gallery":
                app.recordGA(100005);
                NewsNavigator.openPicturesFromItem(item, mark);
                break;
            case "play":
                app.recordGA(100006); //打开视频 100006
                NewsNavigator.openVideoFromItem(item, mark);
                break;
            case "topic":
                app.recordGA(100016);//打开专题 100016
                NewsNavigator.openTopicFromItem(item, mark);
                break;
            // Opens the item's page URL in the in-app web page with an empty first argument, false
            // and 0, and records no click counter.
            case "browser":
                NewsNavigator.openWebPage("", item.getPageUrl(), false, 0);
                break;
            case "chatgroup":
                NewsNavigator.openGroupChat(item.getPageUrl());
                break;
            // An unknown action does not navigate; only the reporting above takes place.
            default:
                break;
        }
    }

    /**
     * 按来源类型打点
     */
    private void recordReadGa(int fromType, String action) {
        // Source types 5 and 100 pass on to per-action counters; every other listed type records
        // one fixed counter whatever the action; an unlisted type records nothing.
        switch (fromType) {
            case 2:
                app.recordGA(500007);
                break;
            case 3:
                app.recordGA(500008);
                break;
            case 4:
                app.recordGA(500009);
                break;
            case 5:
                recordSourceGa(action);
                break;
            case 6:
                app.recordGA(300006);
                break;
            case 7:
                app.recordGA(300005);
                break;
            case 16:
                app.recordGA(300007);
                break;
            case 100:
                recordActionGa(action);
                break;
            default:
                break;
        }
    }

    /**
     * 行为数据打点
     */
    private void recordSourceGa(String action) {
        // Actions outside these four cases record nothing.
        switch (action) {
            case "detail":
                app.recordGA(500001); //文章 500001
                break;
            case "play":
                app.recordGA(500003); //视频 500003
                break;
            case "gif":
                app.recordGA(500004); //糗图 500004
                break;
            case "gallery":
                app.recordGA(500002); //图片 500002
                break;
            default:
                break;
        }
    }

    /**
     * 打开新闻的时候行为数据打点
     */
    private void recordActionGa(String action) {
        // Uses the same four actions as recordSourceGa, but with separate counter codes, so the
        // two source types stay apart in the data.
        switch (action) {
            case "detail":
                app.recordGA(500013); //文章 500013
                break;
            case "play":
                app.recordGA(500015); //视频 500015
                break;
            case "gif":
                app.recordGA(500016); //糗图 500016
                break;
            case "gallery":
                app.recordGA(500014); //图片 500014
                break;
            default:
                break;
        }
    }

    /**
     * 上报新闻相关的数据
     *
     * @param data   新闻对象
     * @param action 新闻行为
     */
    private void reportNewsItemGa(BaseNewsItem data, String action) {
        if (data == null) {
            return;
        }
        // Builds the label as title and news id joined by a semicolon, for example "Some
        // title;12345".
        String label = String.format(Locale.ENGLISH, "%s;%s", data.getTitle(), data.getNewsId());
        app.recordGA(
                "fever",
                action,
                label
        );
    }

    /**
     * 显示分享对话框
     */
    public void showShareDialog(BaseNewsItem data, ATaskMark mark, int action) {
        // Without share info, a toast is shown and no dialog opens.
        if (data.getShareInfo() == null) {
            ToastUtil.show(app, app.getString(R.string.share_empty_tip));
            return;
        }
        // The dialog is shown only when the current window token is an Activity; otherwise nothing
        // appears and no toast is given.
        if (app.getMWindowToken() instanceof Activity) {
            Activity activity = (Activity) app.getMWindowToken();
            ShareBottomDialog dialog = new ShareBottomDialog(activity);
            // Action values 4 and 1 turn on the save option; every other value leaves it at the
            // dialog's default.
            if (action == 4
                    || action == 1) {
                dialog.setSaveEnabled(true);
            }
            dialog.showWithMark(app, data, mark, action);
        }
    }

    /**
     * 绑定数量图片
     *
     * @param gallery 图集对象
     * @param mIvGalleryCount 图集数量图标
     * @param mTvGalleryCount 图集数量文本
     */
    public void bindGalleryCount(GalleryNewsSummary gallery, View mIvGalleryCount, TextView mTvGalleryCount) {
        // A count of zero or less hides the icon with INVISIBLE, which keeps its space. The count
        // text is left unchanged.
        if (gallery.getGalleryCount() > 0) {
            mIvGalleryCount.setVisibility(View.VISIBLE);
            mTvGalleryCount.setText(String.valueOf(gallery.getGalleryCount()));
        } else {
            mIvGalleryCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示标记文字
     */
    public void bindTextMark(BaseNewsItem newsItem, TextView tvTextMark) {
        // A null view means the layout has no mark slot, so nothing is bound.
        if (tvTextMark == null) {
            return;
        }
        String text = newsItem.getTextMark();
        if (!TextUtils.isEmpty(text)) {
            tvTextMark.setVisibility(View.VISIBLE);
            // The length limit is read from an integer resource, so the cutoff can change per
            // resource configuration.
            TextViewUtil.setLimitedText(tvTextMark, text, app.getResources().getInteger(R.integer.news_item_banner_text_mark));
        } else {
            // INVISIBLE rather than GONE keeps the item's layout the same with or without a mark.
            tvTextMark.setVisibility(View.INVISIBLE);
        }
    }

}
