/*
 * Shows a single news flash as a shareable card and sends a snapshot of it to the platform the
 * user picks. onCreate binds the views, builds the share panel with this activity as its click
 * listener and fills the card from the intent. It fetches the QR link through the service wrapper
 * when the raw cache has none, and receiveResult draws the code once that task succeeds. Every
 * share or save action captures piiicLayout into a bitmap; all but the Weibo path go through
 * saveOrShareImage, which writes the file and hands its path on. After each click the shared
 * platform listener gets a callback that submits mining parameters when a share completes.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.MiningItem;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.NewsFlashItem;
import com.dalneno.android.news.bean.NewsSubmitBaseInfoItem;
import com.dalneno.android.news.callback.ICallback;
import com.dalneno.android.news.task.mark.FetchNewsFlashErCodeUrlTaskMark;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.view.SharePanel;
import com.dalneno.android.news.util.QrCodeHelper;
import com.dalneno.android.news.util.ShareUtil;
import com.dalneno.android.news.util.share.NewsFlashActionListener;
import com.dalneno.android.news.util.share.ShareBitmapDispatcher;
import com.dalneno.android.news.util.share.ShareDispatcher;
import com.dalneno.android.news.util.share.ShareStateListener;
import com.dalneno.android.news.util.share.sina.SinaWeiboShare;
import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.BitmapSaver;
import com.dalneno.base.android.mob.util.DateUtil;

public class NewsFlashShareActivity extends SwipeBackLayoutBase implements View.OnClickListener, TaskResultListener {

    @Bind(R.id.ly_occupied)
    LinearLayout piiicLayout;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.iv_bullish)
    ImageView ivBullish;
    @Bind(R.id.tv_bullish)
    TextView tvBullish;
    @Bind(R.id.iv_bearish)
    ImageView ivBearish;
    @Bind(R.id.tv_bearish)
    TextView tvBearish;
    @Bind(R.id.ercode)
    ImageView erCodeView;
    @Bind(R.id.tv_source)
    TextView tvSource;
    @Bind(R.id.ly_share)
    LinearLayout shareLayout;
    @Bind(R.id.ly_platform)
    LinearLayout sharePlatformLayout;
    @Bind(R.id.tv_advance_mode)
    TextView tvAdvanceMode;


    @Bind(R.id.view_occupied)
    View occuied;


    /**
     * Read from the intent in bindNewsFlash; onComplete2 checks it for null before reading its
     * mining map.
     */
    private NewsFlashItem newsFlashItem;
    /**
     * Built once in bindNewsFlash and passed to every share path, so each share reports the same
     * news id, the fixed newsfrom value 112 and the list position.
     */
    private NewsSubmitBaseInfoItem newsSubmitInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_flash_share);
        // Binding must come before setupSharePanel() and bindNewsFlash(), because both use the bound
        // fields.
        ButterKnife.bind(this);
        // setupSharePanel() registers this activity as the SharePanel item listener, and onClick depends
        // on that.
        setupSharePanel();
        bindNewsFlash();
    }


    private void setupSharePanel() {
        // The advance mode label is hidden only when a cloud config is cached and reports advance
        // mode; with no config yet it stays visible.
        CloudConfig config = app.getContentModule().getCloudConfigCache().getConfig();
        if(config != null && config.isAdvanceMode()) {
            tvAdvanceMode.setVisibility(View.GONE);
        }
        // The panel is set to full mode with the report item hidden, and showPanel draws its
        // platform buttons into sharePlatformLayout so their clicks reach onClick.
        SharePanel sharePanel = SharePanel.getInstance(this);
        sharePanel.setSimpleMode(false);
        sharePanel.setReportHidden(true);
        sharePanel.setContentType(11);
        sharePanel.setOnItemClickListener(this);
        sharePanel.showPanel(sharePlatformLayout, 0);
    }

    private void bindNewsFlash() {
        Intent intent = getIntent();
        if(intent != null) {
            newsFlashItem = (NewsFlashItem) intent.getSerializableExtra("newsFlash");
            // newsorder defaults to 0 when the caller did not pass it.
            int newsOrder = intent.getIntExtra("newsorder", 0);

            newsSubmitInfo = new NewsSubmitBaseInfoItem();
            newsSubmitInfo.setNewsId(newsFlashItem.getNewsId());
            newsSubmitInfo.setNewsfrom(112);
            newsSubmitInfo.setNewsorder(newsOrder);

            tvTime.setText(DateUtil.getInstance().format(
                    newsFlashItem.getCurrentTimeMillis(), "yyyy-MM-dd HH:mm"));
            tvTitle.setText(newsFlashItem.getTitle());
            tvContent.setText(newsFlashItem.getContent());

            String bullshStr = String.format(getString(R.string.news_flash_bullish),
                    newsFlashItem.getBullish());
            String bearishStr = String.format(getString(R.string.news_flash_bearish),
                    newsFlashItem.getBearish());
            tvBullish.setText(bullshStr);
            tvBearish.setText(bearishStr);

            // Status 1 selects the bullish side and -1 the bearish one: with 1 the bullish icon is
            // pressed and its text red, with -1 the bearish icon is pressed and its text green,
            // and any other value such as 0 leaves both icons normal and both texts gray.
            ivBullish.setImageResource(newsFlashItem.getBullOrBearStatus() == 1 ?
                        R.drawable.icon_bullish_press : R.drawable.icon_bullish_normal);
            ivBearish.setImageResource(newsFlashItem.getBullOrBearStatus() == -1 ?
                        R.drawable.icon_bearish_press : R.drawable.icon_bearish_normal);

            tvBullish.setTextColor(ContextCompat.getColor(this,
                        newsFlashItem.getBullOrBearStatus() == 1 ? R.color.common_red2 : R.color.common_gray));
            tvBearish.setTextColor(ContextCompat.getColor(this,
                        newsFlashItem.getBullOrBearStatus() == -1 ? R.color.common_green : R.color.common_gray));
        }
        // A cached URL is drawn right away; otherwise a fetch task starts with this activity as
        // its listener, and receiveResult draws the code when the task finishes.
        String url = app.getNewsRawCache().getNewsFlashErCodeUrl();
        if(!TextUtils.isEmpty(url)) {
            showErCode(url);
        }else {
            FetchNewsFlashErCodeUrlTaskMark fetchNewsFlashErCodeUrlTaskMark = app.getNewsTaskMarkPool().getFetchNewsFlashErCodeUrlTaskMark();
            app.getServiceWrapper().fetchNewsFlashErCodeUrl(this, fetchNewsFlashErCodeUrlTaskMark);
        }
        tvSource.setText(String.format(getString(R.string.news_flash_share_source_option),
                getResources().getString(R.string.app_name)));

        // occuied must match shareLayout's height, which is only known after layout. The listener
        // removes itself first, so the height is copied once and changing the params does not run
        // it again.
        shareLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                shareLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams params = occuied.getLayoutParams();
                params.height = shareLayout.getHeight();
                occuied.setLayoutParams(params);
            }
        });
    }


    @OnClick(R.id.share_bottom_cancel)
    void closePage() {
        // Records event 200010 before closing; the overridden finish then applies the exit
        // animation.
        app.recordGA(200010);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the slide-down exit animation replaces the default
        // one; 0 means the screen underneath enters with no animation.
        overridePendingTransition(0,R.anim.slide_bottom_exit);
    }

    @Override
    public void onClick(View v) {
        // Each case records its own event id and then shares the captured card; an id matching no
        // case shares nothing but still reaches the callback registration below.
        switch (v.getId()) {
            case R.id.share_bottom_wx_moment: { //微信朋友圈
                app.recordGA(200011);
                // The two WeChat cases differ only in the flag given to ShareBitmapDispatcher,
                // true for the moments case and false for the chat case; the QQ cases use
                // ShareDispatcher with false for friends and true for the zone.
                saveOrShareImage(new ICallback() {
                    @Override
                    public void callBack(int type, Object result) {
                        new ShareBitmapDispatcher(app, true).shareNewsFlash((String) result,newsSubmitInfo);
                    }
                });
                break;
            }
            case R.id.share_bottom_wx: { //微信
                app.recordGA(200012);
                saveOrShareImage(new ICallback() {
                    @Override
                    public void callBack(int type, Object result) {
                        new ShareBitmapDispatcher(app, false).shareNewsFlash((String) result,newsSubmitInfo);
                    }
                });
                break;
            }
            case R.id.share_bottom_wb: { //微博
                app.recordGA(200013);
                // Weibo receives the bitmap directly, so this path skips writing a file; its
                // listener gets newsSubmitInfo so a completed share can be reported.
                Bitmap bitmap = captureView(piiicLayout);
                if(bitmap != null) {
                    NewsFlashActionListener platformActionListener = app.getNewsFlashPlatformActionListener();
                    platformActionListener.setSubmitInfo(newsSubmitInfo);
                    SinaWeiboShare sinaShare = new SinaWeiboShare(platformActionListener);
                    sinaShare.shareWeibo("", "", "",bitmap, "");
                } else {
                    ToastUtil.show(this, getString(R.string.news_flash_share_error));
                }
                break;
            }
            case R.id.share_bottom_qq: { //QQ好友
                app.recordGA(200014);
                saveOrShareImage(new ICallback() {
                    @Override
                    public void callBack(int type, Object result) {
                        new ShareDispatcher(app, false).shareNewsFlash((String) result,newsSubmitInfo);
                    }
                });
                break;
            }
            case R.id.share_bottom_qq_zone: { //QQ空间
                app.recordGA(200015);
                saveOrShareImage(new ICallback() {
                    @Override
                    public void callBack(int type, Object result) {
                        new ShareDispatcher(app, true).shareNewsFlash((String) result,newsSubmitInfo);
                    }
                });
                break;
            }
            case R.id.share_bottom_save: { //保存
                app.recordGA(200016);
                // A null callback puts saveOrShareImage in save-only mode, which shows the saved
                // path and asks the media scanner to index it.
                saveOrShareImage(null);
                break;
            }
            case R.id.share_bottom_link: {
                app.recordGA(200017);
                saveOrShareImage(new ICallback() {
                    @Override
                    public void callBack(int type, Object result) {
                        ShareUtil.shareImage(NewsFlashShareActivity.this, (String) result);
                    }
                });
                break;
            }
        }
        // Set after every click, even an unrecognized one, replacing any earlier callback on the
        // shared listener; only onComplete2 does any work.
        app.getNewsFlashPlatformActionListener().setCallback(new ShareStateListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void onComplete2() {
                if (newsFlashItem != null) {
                    // Mining parameters are submitted only when the item carries an entry under
                    // the share task id; an item without one completes without submitting.
                    MiningItem miningItem = newsFlashItem.getMiningMap().get(MiningItem.TASK_ID_SHARE);
                    if (miningItem != null) {
                        app.getMobManager().submitBlockchainParams(miningItem.getTaskId(), newsFlashItem.getNewsId(), miningItem.getAuthorId(),
                                miningItem.getMyMiningTimeLength(), miningItem.getMasterMiningTimeLength(), miningItem.getAuthorMiningTimeLength());
                    }
                }
            }

            @Override
            public void onError2() {

            }
        });
    }

    /**
     * 把指定View绘制到Bitmap上
     */
    public Bitmap captureView(View v){
        // Uses the view's laid-out size, so it must run after layout; a 1080 by 600 px card gives
        // an ARGB_8888 bitmap of 1080 × 600 × 4 = 2,592,000 bytes.
        int iw = v.getWidth();
        int ih = v.getHeight();
        Bitmap snap = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snap);
        v.draw(canvas);
        return snap;
    }

    private void saveOrShareImage(ICallback callback) {
        Bitmap bitmap = captureView(piiicLayout);
        if(bitmap != null) {
            String path = BitmapSaver.save(bitmap, app.getMobManager().getNewsFlashDir(), null);
            if(callback != null) {
                callback.callBack(0, path);
            }else {
                ToastUtil.show(this, getString(R.string.news_flash_save_image_option, path));
                //通知媒体库扫描新保存的图片
                try {
                    // Without this broadcast the new file may not show in the gallery until a
                    // later media scan; a failure is only logged, because the file is already
                    // saved.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The message depends on the mode: a share error when a callback was given, a save
            // error when only saving.
            if(callback != null) {
                ToastUtil.show(this, getString(R.string.news_flash_share_error));
            } else {
                ToastUtil.show(this, getString(R.string.news_flash_img_save_error));
            }
        }
    }

    @Override
    public void receiveResult(ATaskMark aTaskMark, ActionException e, Object result) {
        // Only a successful fetch task with status 0 acts, and other results are ignored. The URL
        // is read back from the raw cache instead of from result.
        if(aTaskMark instanceof FetchNewsFlashErCodeUrlTaskMark && aTaskMark.getTaskStatus() == 0) {
            showErCode(app.getNewsRawCache().getNewsFlashErCodeUrl());
        }
    }

    private void showErCode(String url) {
        if(!TextUtils.isEmpty(url)) {
            // 51 dp is converted to pixels for the current screen, so at density 3.0 the code is
            // 153 by 153 px.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 51, app.getResources().getDisplayMetrics());
            Bitmap bitmap = QrCodeHelper.getInstance().createQrCode(url, size, size);
            if(bitmap != null) {
                erCodeView.setImageBitmap(bitmap);
            } else {
                // INVISIBLE keeps the space reserved so the card does not shift when no code can
                // be made; an empty URL leaves the view untouched.
                erCodeView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
