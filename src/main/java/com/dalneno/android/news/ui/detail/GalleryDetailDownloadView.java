/*
 * Provides a floating download button that saves the gallery image currently on screen. setup
 * inflates, binds and stores the gallery. handleMessage tracks the selected page from page-change
 * messages and can also start a download. dispatchMessage fades the button in or out, or removes
 * it at once. Each download uses a task mark keyed by news id and image index. If that mark has
 * not succeeded, the service saves the image to the app's download directory; receiveResult then
 * caches the saved path and asks the media scanner to index the file. If it has succeeded, the
 * cached path is shown again.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.bean.detail.GalleryDetail;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.task.mark.DownloadGalleryImageTaskMark;
import com.dalneno.android.news.util.ViewAnimator;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.util.List;

public class GalleryDetailDownloadView extends CommonInfoView<NewsApplication> implements
        TaskResultListener {

    @Bind(R.id.download)
    ImageView mDownLoadVIew;

    private Context context;

    private GalleryDetail detail;

    /**
     * Stays 0 until the first page-selected message arrives, so the first image is the default
     * target.
     */
    private int currentIndex;

    public GalleryDetailDownloadView(Context context) {
        super(context);
    }

    public GalleryDetailDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryDetailDownloadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setup(Context context, GalleryDetail detail) {
        setContentLayout(R.layout.view_gallery_detail_download);
        ButterKnife.bind(this);
        this.context = context;
        this.detail = detail;
    }

    @Override
    public void dispatchMessage(int msg_id) {

        switch (msg_id) {
            case R.id.msg_gallery_detail_download_view_hide_view:
                hide();
                break;
            case R.id.msg_gallery_detail_download_view_show_view:
                show();
                break;
            case R.id.msg_gallery_detail_download_view_gone_view:
                gone();
                break;
            default:
                break;
        }

    }

    @Override
    public void handleMessage(Message message) {

        int msg_id = message.what;
        switch (msg_id) {
            case R.id.msg_gallery_detail_info_view_onPageSelected:
                // The selected page index arrives in arg2.
                currentIndex = message.arg2;
                break;
            case R.id.msg_gallery_detail_download_view_download:
                message.arg1 = R.id.msg_mob_message_end;
                downloadImage();
                break;
            default:
                ;
        }

    }

    @OnClick(R.id.download)
    void downloadImage() {
        app.recordGA(300014);
        // When offline, only a toast is shown and no task is started.
        if (NetworkChecker.isNetworkAvailable()) {
            downloadCurrentImage();
        } else {
            ToastUtil.show(app, R.string.network_not_available);
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark,
            ActionException exception,
            Object result) {

        if (taskMark instanceof DownloadGalleryImageTaskMark) {
            // 图片下载成功
            if (taskMark.getTaskStatus() == 0) {

                String path = null;
                // Only a String result counts as a path. Anything else leaves path null, which
                // leads to the failure toast.
                if (result != null && result instanceof String) {
                    path = (String) result;
                }

                if (StringUtil.isEmpty(path)) {
                    ToastUtil.show(app, R.string.news_detail_save_gallery_fail);
                } else {
                    DownloadGalleryImageTaskMark downloadTaskMark = (DownloadGalleryImageTaskMark) taskMark;
                    // Uses the index stored in the mark, not currentIndex, because the user may
                    // have swiped to another page while the download ran.
                    String imageUrl = detail.getContentList().get(downloadTaskMark.getIndex()).getImage();
                    // Caching the path lets a later tap on the same image report where it was
                    // saved without downloading again.
                    app.getImagePathCache().getPathMap().put(imageUrl, path);
                    ToastUtil.show(app,
                            getResources().getString(R.string.news_detail_save_gallery_ok,
                                    path));

                    // 通知系统扫描新增的图片
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + path));
                    app.sendBroadcast(intent);
                }
            } else if (taskMark.getTaskStatus() == 2) {

                // Exception code 11 shows the service's own message. Every other failure,
                // including a null exception, shows the generic save-failed text.
                if (exception != null && exception.getExCode() == 11) {
                    ToastUtil.show(app, exception.getExMessage());
                } else {
                    ToastUtil.show(app, R.string.news_detail_save_gallery_fail);
                }
            }
        }

    }

    private void downloadCurrentImage() {
        List<GalleryItem> contentList = detail.getContentList();
        // A null or empty image list means there is nothing to save, and the user gets no
        // feedback.
        if (contentList == null) {
            return;
        }

        if (contentList.isEmpty()) {
            return;
        }

        // An index past the end is ignored. For example, with 3 images and currentIndex 3, nothing
        // happens.
        if (currentIndex < contentList.size()) {
            String imageUrl = contentList.get(currentIndex).getImage();
            String dir = app.getMobManager().getDownloadDir();
            DownloadGalleryImageTaskMark taskMark = app.getNewsTaskMarkPool()
                    .getDownloadGalleryImageTaskMark(detail.getNewsId(), currentIndex);
            // Any status other than 0 starts a fresh download. Status 0 means this image was
            // already saved, so the path cached in receiveResult is shown instead.
            if (taskMark.getTaskStatus() != 0) {
                ToastUtil.show(app, getResources().getString(R.string.img_loading_option));
                app.getServiceWrapper().downloadGalleryImage(this, taskMark, imageUrl, dir);
            } else {
                String path = app.getImagePathCache().getPathMap().get(imageUrl);
                ToastUtil.show(app, getResources().getString(R.string.news_detail_save_gallery_ok, path));
            }
        }
    }

    public void show() {
        if (getVisibility() != View.VISIBLE) {
            // Animates only when the view is not already visible, and hide() likewise only when it
            // is not already GONE, so repeated messages do not restart the animation.
            ViewAnimator.animateVisibility(this, true, 200, 100);
        }
    }

    public void hide() {
        if (getVisibility() != View.GONE) {
            ViewAnimator.animateVisibility(this, false, 200, 0);
        }
    }

    public void gone() {
        // Unlike hide(), this removes the view immediately with no animation.
        setVisibility(View.GONE);
    }

}
