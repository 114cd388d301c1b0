package com.dalneno.android.news.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.DetailInfo;
import com.dalneno.android.news.task.mark.DownloadGalleryImageTaskMark;
import com.dalneno.android.news.task.mark.GenerateSharePosterTaskMark;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.view.SharePanel;
import com.dalneno.android.news.util.ShareHelper;
import com.dalneno.android.news.util.ShareUtil;
import com.dalneno.android.news.util.share.IconShareDispatcher;
import com.dalneno.android.news.util.share.ShareBitmapDispatcher;
import com.dalneno.android.news.util.share.ShareCallback;
import com.dalneno.android.news.util.share.ShareDispatcher;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

/**
 * The share sheet of a news item, a detail page or an H5 page: the installed platforms
 * (SharePanel), and as asked "save image" and the report and copyright complaints. A platform
 * shares the item's ShareInfo through its dispatcher and logs the share (ShareHelper.shareItem);
 * an H5 share in poster mode shares its first poster as a picture instead.
 */
public class ShareBottomDialog extends Dialog implements View.OnClickListener, TaskResultListener {

    private NewsApplication app;
    private BaseNewsItem newsItem;
    private BaseNewsItemExtra newsItemExtra;
    /**
     * The view type (NewsViewTypes) of the shared page, which picks the share statistics.
     */
    private int viewType;
    /**
     * The entry the share is logged under.
     */
    private int logType;
    private boolean saveEnabled;
    private boolean showCopyright;
    /**
     * 0 shares the page link; any other mode shares the H5 page's poster as a picture.
     */
    private int shareMode;
    private int gaGroup;
    /**
     * The platform that waits for the poster picture.
     */
    private int pendingPlatformId;

    public ShareBottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_bottom);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        showPanel();
        findViewById(R.id.share_bottom_cancel).setOnClickListener(this);
    }

    /**
     * Fills the platform rows as the options are now.
     */
    private void showPanel() {
        LinearLayout platformLayout = (LinearLayout) findViewById(R.id.ly_platform);
        platformLayout.removeAllViews();
        SharePanel sharePanel = SharePanel.getInstance(getContext());
        sharePanel.setSimpleMode(false);
        sharePanel.setReportHidden(!showCopyright);
        // Content type 5 adds "save image".
        sharePanel.setContentType(saveEnabled ? 5 : 0);
        sharePanel.setOnItemClickListener(this);
        sharePanel.showPanel(platformLayout, 0);
    }

    /**
     * Shares the item of a detail or H5 page; info is null for an H5 page.
     */
    public void showWithOptions(NewsApplication app, BaseNewsItem newsItem, DetailInfo info) {
        this.app = app;
        this.newsItem = newsItem;
        this.newsItemExtra = newsItem.getItemExtra();
        if (info != null) {
            this.viewType = info.getViewType();
            this.logType = info.getViewType();
        }
        show();
    }

    /**
     * Shares an item of the list marked by mark; action is the list's entry.
     */
    public void showWithMark(NewsApplication app, BaseNewsItem newsItem, ATaskMark mark, int action) {
        this.app = app;
        this.newsItem = newsItem;
        this.newsItemExtra = newsItem.getExtraInfo() != null ? newsItem.getExtraInfo().get(mark) : null;
        this.logType = action;
        show();
    }

    @Override
    public void show() {
        Context context = getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }

    /**
     * Offers "save image"; set after the dialog shows, it updates the platform rows.
     */
    public void setSaveEnabled(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
        if (isShowing()) {
            showPanel();
        }
    }

    /**
     * Shows the report and copyright complaint entries.
     */
    public void setShowCopyright(boolean showCopyright) {
        this.showCopyright = showCopyright;
    }

    public void setShareMode(int shareMode) {
        this.shareMode = shareMode;
    }

    /**
     * The statistics group the platform taps are recorded in: 0 detail, 1 web page, 2 main screen.
     */
    public void setGaGroup(int gaGroup) {
        this.gaGroup = gaGroup;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        dismiss();
        if (id == R.id.share_bottom_cancel) {
            return;
        }
        app.recordGA("share_bottom_dialog", "group" + gaGroup, app.getResources().getResourceEntryName(id));
        BaseNewsItem.ShareInfo shareInfo = newsItem.getShareInfo();
        if (id == R.id.share_bottom_save) {
            saveImage(shareInfo);
        } else if (id == R.id.share_bottom_report || id == R.id.share_bottom_copyright) {
            openComplaint(id == R.id.share_bottom_report ? R.string.share_bottom_dialog_report
                    : R.string.share_bottom_dialog_copyright);
        } else if (shareInfo == null) {
            ToastUtil.show(app, app.getString(R.string.share_empty_tip));
        } else if (id == R.id.share_bottom_link) {
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(shareInfo.getUrl());
            ToastUtil.show(app, app.getString(R.string.copy_text_option));
        } else if (shareMode != 0 && shareInfo.getPosterInfoList() != null && !shareInfo.getPosterInfoList().isEmpty()) {
            sharePoster(id, shareInfo);
        } else {
            ShareCallback dispatcher = createDispatcher(id);
            if (dispatcher != null) {
                ShareHelper.shareItem(app, newsItem, dispatcher, newsItemExtra, viewType, logType);
            }
        }
    }

    private ShareCallback createDispatcher(int platformId) {
        if (platformId == R.id.share_bottom_wx_moment) {
            return new ShareBitmapDispatcher(app, true);
        } else if (platformId == R.id.share_bottom_wx) {
            return new ShareBitmapDispatcher(app, false);
        } else if (platformId == R.id.share_bottom_wb) {
            return new IconShareDispatcher(app);
        } else if (platformId == R.id.share_bottom_qq) {
            return new ShareDispatcher(app, false);
        } else if (platformId == R.id.share_bottom_qq_zone) {
            return new ShareDispatcher(app, true);
        }
        return null;
    }

    /**
     * Composes the first poster (the picture with the QR code, nickname, avatar and income of the
     * H5 page); receiveResult shares it.
     */
    private void sharePoster(int platformId, BaseNewsItem.ShareInfo shareInfo) {
        pendingPlatformId = platformId;
        BaseNewsItem.ShareInfo.PosterInfo posterInfo = shareInfo.getPosterInfoList().get(0);
        GenerateSharePosterTaskMark mark = app.getTaskMarkPool()
                .getGenerateSharePosterTaskMark(posterInfo.getPosterUrl(), String.valueOf(shareInfo.getTaskid()));
        app.getServiceWrapper().generateSharePoster(this, mark, posterInfo);
    }

    private void saveImage(BaseNewsItem.ShareInfo shareInfo) {
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.getIcon())) {
            ToastUtil.show(app, R.string.news_detail_save_gallery_fail);
            return;
        }
        ToastUtil.show(app, app.getString(R.string.img_loading_option));
        DownloadGalleryImageTaskMark mark = app.getTaskMarkPool().getDownloadGalleryImageTaskMark(newsItem.getNewsId(), 0);
        app.getServiceWrapper().downloadGalleryImage(this, mark, shareInfo.getIcon(), app.getMobManager().getDownloadDir());
    }

    private void openComplaint(int titleRes) {
        CloudConfig config = app.getContentModule().getCloudConfigCache().getConfig();
        if (config != null && !TextUtils.isEmpty(config.getComplainPage())) {
            NewsNavigator.openWebPageWithCache(app.getString(titleRes), config.getComplainPage(), newsItem.getId(), 1, false);
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object result) {
        String path = result instanceof String ? (String) result : null;
        if (taskMark instanceof DownloadGalleryImageTaskMark) {
            if (taskMark.getTaskStatus() == 0 && !TextUtils.isEmpty(path)) {
                ToastUtil.show(app, app.getString(R.string.news_detail_save_gallery_ok, path));
            } else {
                ToastUtil.show(app, R.string.news_detail_save_gallery_fail);
            }
        } else if (taskMark instanceof GenerateSharePosterTaskMark) {
            if (taskMark.getTaskStatus() != 0 || TextUtils.isEmpty(path)) {
                ToastUtil.show(app, app.getString(R.string.share_empty_tip));
                return;
            }
            BaseNewsItem.ShareInfo shareInfo = newsItem.getShareInfo();
            if (pendingPlatformId == R.id.share_bottom_wx_moment || pendingPlatformId == R.id.share_bottom_wx) {
                new ShareBitmapDispatcher(app, pendingPlatformId == R.id.share_bottom_wx_moment).shareWithText(shareInfo, path);
            } else if (pendingPlatformId == R.id.share_bottom_qq || pendingPlatformId == R.id.share_bottom_qq_zone) {
                new ShareDispatcher(app, pendingPlatformId == R.id.share_bottom_qq_zone).shareWithText(shareInfo, path);
            } else if (app.getMWindowToken() != null) {
                ShareUtil.shareImage(app.getMWindowToken(), path);
            }
        }
    }
}
