/*
 * Shows a swipeable image gallery for a news item and picks its data source from the "fromClick"
 * query parameter of the launching Intent's URI. handleIntent passes the URI to loadFromUri. For
 * 10002 and 10003, loadFromUri builds a GalleryDetail from an ArticleNewsDetail already in the
 * news detail cache. For any other value it sets up a gallery task mark and extra params for a
 * network fetch. loadDetailData then binds the in-memory gallery, binds a cached detail, or sends
 * a request whose result comes back through receiveResult. The fields galleryDetail, taskMark,
 * itemExtra, currentIndex and fromType are filled while loading and are read later by the
 * lifecycle hooks, message dispatch and the bottom bar.
 */
package com.dalneno.android.news.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.GalleryDetail;
import com.dalneno.android.contentsdk.task.mark.GalleryDetailTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.DetailInfo;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.android.news.ui.detail.GalleryDetailDownloadView;
import com.dalneno.android.news.ui.detail.GalleryDetailInfoLayout;
import com.dalneno.android.news.ui.view.CommonDetailBottomBar;
import com.dalneno.android.news.ui.view.browser.BrowserHelper;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.view.NewsSlidingPaneLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryDetailActivity extends BaseDetailActivity implements TaskResultListener {

    public static final String TAG = "GalleryDetailActivity";
    private ATaskMark taskMark;
    private GalleryDetail galleryDetail;
    private BaseNewsItemExtra itemExtra;
    private BrowserHelper placeholderHelper;

    /**
     * After loadFromUri this is 10002 or 10003 when the parameter parsed to those values, and
     * 10001 in every other case, including a missing parameter.
     */
    private int fromType;              //入口参数

    /**
     * Id parsed from the URI in the 10002 and 10003 paths; it is the news detail cache key and is
     * sent as a string with image messages.
     */
    private long galleryId;

    /**
     * Zero-based index of the shown image; it is set while loading and updated by page-selected
     * messages, and it drives the progress percent and image messages.
     */
    private int currentIndex;

    /**
     * Set only in the 10001 path; it keys the gallery task mark and the cache lookup, and it is
     * sent with the fetch request.
     */
    private long detailId;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.content_layout)
    FrameLayout mContentLayout;
    @Bind(R.id.video_gallery_download_view)
    GalleryDetailDownloadView mGalleryDetailDownloadView;
    @Bind(R.id.video_gallery_info_layout)
    GalleryDetailInfoLayout mGalleryDetailInfoLayout;
    @Bind(R.id.share_and_favourites)
    CommonDetailBottomBar mCommonDetailBottomBar;
    @Bind(R.id.back)
    ImageButton ibBack;
    @Bind(R.id.rl_top_bar)
    RelativeLayout rlTopBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail_new);
        ButterKnife.bind(this);
        initView();
        handleIntent();
    }

    @Override
    protected void onResumeHook() {
        super.onResumeHook();
        // Forwards the resume event to the info layout.
        Message message = Message.obtain();
        message.what = R.id.msg_activity_resume;
        mGalleryDetailInfoLayout.handleMessage(message);
        // The bottom bar is refreshed with a new DetailInfo only for 10001 entries, and only while
        // the bar is visible.
        if (galleryDetail != null && mCommonDetailBottomBar != null && fromType == 10001 &&
                mCommonDetailBottomBar.getVisibility() == View.VISIBLE) {
            mCommonDetailBottomBar.setData(taskMark, galleryDetail, 9, createNewsBean());
        }
    }

    @Override
    protected void onPauseHook() {
        super.onPauseHook();
        Message message = Message.obtain();
        message.what = R.id.msg_activity_pause;
        mGalleryDetailInfoLayout.handleMessage(message);

        // Reports how far through the gallery the user got, as computed by getProgressPercent.
        if (galleryDetail != null) {
            logShow(getProgressPercent(), 9, galleryDetail, itemExtra);
        }
    }


    private int getProgressPercent() {
        // Uses integer arithmetic on a one-based position, for example 10 images with currentIndex
        // 2 give 3 * 100 / 10 = 30, and the last image gives 100; an empty list returns 0 and
        // avoids dividing by zero. galleryDetail and its content list must be non-null.
        return (getContentCount() > 0) ? ((currentIndex + 1) * 100 / getContentCount()) : 0;
    }

    private int getContentCount() {
        return galleryDetail.getContentList().size();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCommonDetailBottomBar != null) {
            mCommonDetailBottomBar.onDestroy();
        }
    }

    @Override
    public void finish() {
        // Sends the exit message before the activity finishes; sendImageMessage acts only for
        // 10003 entries.
        sendImageMessage(R.id.msg_news_detail_on_image_exit);
        super.finish();
    }

    private void initView() {
        setupToolbar();
        placeholderHelper = new BrowserHelper();
        placeholderHelper.setMode(2);
        // A click on the placeholder retries the fetch, which does nothing while itemExtra is
        // null.
        placeholderHelper.attach(mContentLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNewsDetail();
            }
        });
        setTrackingTopEdge(true);
        // Sliding the top panel away records an analytics event and closes the activity, the same
        // as the back button.
        setTopPanelListener(new NewsSlidingPaneLayout.TopPanelListener() {
            @Override
            public void onPanelExit() {
                app.recordGA(300045);
                finish();
            }
        });
    }

    private void setupToolbar() {
        // setup title bar
        setSupportActionBar(mToolbar);
        mToolbar.setOnMenuItemClickListener(menuClickListener);
        rlTopBar.setBackgroundResource(R.drawable.toolbar_gallery_bg);

        // When isBusinessLaunch() is true, the back button uses the push icon and extra left
        // padding.
        if (isBusinessLaunch()) {
            ibBack.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icon_back_white_push));

            int padding = (int) getResources().getDimension(R.dimen.detail_push_back_padding_left);
            ibBack.setPadding(padding, 0, 0, 0);
        } else {
            ibBack.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icon_back_white));
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Without URI data, nothing is loaded and the error placeholder is shown.
        if (intent != null && intent.getData() != null) {
            loadFromUri(intent.getData());
            loadDetailData();
        } else {
            placeholderHelper.showError(new ActionException(8));
        }
    }

    private void loadFromUri(Uri data) {
        String fStr = data.getQueryParameter("fromClick");
        // A missing parameter becomes -1, which reaches the default branch and is normalized to
        // 10001.
        fromType = (fStr == null) ? -1 : Integer.valueOf(fStr);

        switch (fromType) {
            // Shows one gallery from a cached article, chosen by the "key" query parameter,
            // starting at the first image.
            case 10002:
                galleryId = ContentUris.parseId(data);
                ArticleNewsDetail articleNewsDetail = (ArticleNewsDetail) app.getContentModule()
                        .getNewsDetailCache().getItem(galleryId);
                // If the article is not cached, galleryDetail stays null and showCachedGallery
                // later shows the empty placeholder; the radio service and reportExtra below still
                // run.
                if (articleNewsDetail == null) {
                    break;
                }
                // Article detail task mark for this user; fillGalleryDetail uses it as the key
                // into the article's extra info, and the bottom bar uses it.
                taskMark = app.getContentModule().getNewsTaskMarkPool()
                        .getArticleDetailTaskMark(articleNewsDetail.getNewsId(), app.getCurrentUserId());

                String key = data.getQueryParameter("key");

                List<GalleryItem> contentList = null;
                if (articleNewsDetail != null && articleNewsDetail.getGallery() != null) {
                    contentList = articleNewsDetail.getGallery().get(key);
                }
                // An absent or empty list also leaves galleryDetail null.
                if (contentList != null && !contentList.isEmpty()) {
                    fillGalleryDetail(taskMark, articleNewsDetail, contentList);
                }
                currentIndex = 0;
                break;

            // Shows the article's resource images and starts at the first one whose URL equals the
            // "imageUrl" parameter. For example, images [a, b, c] with imageUrl b give
            // currentIndex 1; with no match the index keeps its earlier value.
            case 10003:
                galleryId = ContentUris.parseId(data);
                ArticleNewsDetail newsDetail = (ArticleNewsDetail) app.getContentModule()
                        .getNewsDetailCache().getItem(galleryId);
                if (newsDetail == null) {
                    break;
                }
                taskMark = app.getContentModule().getNewsTaskMarkPool()
                        .getArticleDetailTaskMark(newsDetail.getNewsId(), app.getCurrentUserId());
                String imageUrl = data.getQueryParameter("imageUrl");

                // The images are copied into a new list, so the gallery does not hold the
                // article's own list object.
                List<GalleryItem> gList = new ArrayList<>();
                if (newsDetail != null && newsDetail.getRes() != null) {
                    List<GalleryItem> tmpList = newsDetail.getRes();
                    gList.addAll(tmpList);
                    for (int j = 0; j < tmpList.size(); j++) {
                        if (TextUtils.equals(imageUrl, tmpList.get(j).getImage())) {
                            currentIndex = j;
                            break;
                        }
                    }

                    if (!gList.isEmpty()) {
                        fillGalleryDetail(taskMark, newsDetail, gList);
                    }
                }
                break;

            // Every other value, -1 included, takes the network path and is recorded as 10001.
            case 10001:
            default:
                fromType = 10001;
                detailId = ContentUris.parseId(data);
                taskMark = app.getContentModule().getNewsTaskMarkPool()
                        .getGalleryDetailTaskMark(detailId, app.getCurrentUserId());

                // All query parameters are kept as extra params, which requestNewsDetail sends
                // with the fetch.
                HashMap<String, String> params = new HashMap<>();
                StringUtil.parseQuery(data.getQuery(), params);

                itemExtra = new BaseNewsItemExtra();
                itemExtra.setExtraParams(params);

                currentIndex = 0;
        }

        // This runs for every entry type, including the paths that broke out early.
        app.getMobManager().startRadioService();

        reportExtra(itemExtra, "pictures");
    }

    /**
     * Copies the article's id, title, share, source, favourite and commentable data into a new
     * GalleryDetail over the given images. itemExtra is replaced by the article's extra info for
     * the task mark and may be null, in which case requestNewsDetail returns early.
     */
    private void fillGalleryDetail(ATaskMark tk, ArticleNewsDetail articleNewsDetail, List<GalleryItem> contentList) {
        // init galleryDetail and itemExtra
        galleryDetail = new GalleryDetail();
        itemExtra = articleNewsDetail.getExtraInfo().get(tk);
        galleryDetail.setId(articleNewsDetail.getId());
        galleryDetail.setNewsId(articleNewsDetail.getNewsId());
        galleryDetail.setContentList(contentList);
        galleryDetail.setTitle(articleNewsDetail.getTitle());
        galleryDetail.setShareInfo(articleNewsDetail.getShareInfo());
        galleryDetail.setNewsSource(articleNewsDetail.getNewsSource());
        galleryDetail.setItemExtra(itemExtra);
        //favorite status
        galleryDetail.setFavorite(articleNewsDetail.isFavorite());
        galleryDetail.setCommentable(articleNewsDetail.getCommentable());
    }

    /**
     * Binds the in-memory gallery for 10002 and 10003 and goes through the cache or the network
     * otherwise. Afterwards newsBean gets galleryDetail even when it is still null.
     */
    private void loadDetailData() {
        switch (fromType) {
            case 10001:
                loadFromNewsCache();
                break;

            case 10003:
            case 10002:
                showCachedGallery();
                break;

            default:
                loadFromNewsCache();
        }
        //信息有变化
        newsBean.setNewsItem(galleryDetail);
    }

    /**
     * Binds with no extra reporting and no comment bar, so the bottom bar is hidden for these
     * entries.
     */
    private void showCachedGallery() {
        if (galleryDetail != null) {
            isDetailLoaded = true;
            bindGalleryDetail(galleryDetail, false, false);
        } else {
            isDetailLoaded = false;
            placeholderHelper.showEmpty();
        }
        // Makes onPrepareOptionsMenu run again so the settings item follows isDetailLoaded.
        invalidateOptionsMenu();
    }

    private void loadFromNewsCache() {
        // The cache key is kept in lastReportTime because receiveResult reads the fetched detail
        // with the same key.
        lastReportTime = computeMiningTime(taskMark, detailId);
        galleryDetail = (GalleryDetail) app.getContentModule().getNewsDetailCache().getItem(lastReportTime);
        if (galleryDetail != null) {
            isDetailLoaded = true;
            bindGalleryDetail(galleryDetail, true, true);
        } else {
            isDetailLoaded = false;
            // When offline, the error placeholder is shown instead of sending a request that would
            // fail.
            if (!NetworkChecker.isNetworkAvailable()) {
                placeholderHelper.showError(new ActionException(8));
            } else {
                requestNewsDetail();
            }
        }
        invalidateOptionsMenu();
    }

    /**
     * The list check reads the parameter, while the views are given the galleryDetail field; both
     * callers pass that field. reportExtra is passed on to the info layout, and hasCommentbar
     * decides whether the bottom bar is shown.
     */
    private void bindGalleryDetail(GalleryDetail galleryItemWrapper, boolean reportExtra, boolean hasCommentbar) {
        reportExtra(itemExtra, "pictures");

        if (galleryItemWrapper.getContentList() != null && galleryItemWrapper.getContentList().size() > 0) {
            placeholderHelper.showContent();
            mGalleryDetailInfoLayout.initDetail(this, galleryDetail, reportExtra, currentIndex, fromType);
            mGalleryDetailDownloadView.setup(this, galleryDetail);
            if (hasCommentbar) {
                // Stores the favourite state at bind time in the base class field before the bar
                // can change it.
                pendingReport = galleryDetail.isFavorite();
                mCommonDetailBottomBar.setData(taskMark, galleryDetail, 9, createNewsBean());
            } else {
                // Without a comment bar, the bar is hidden and the info layout is told so it can
                // lay itself out accordingly.
                mCommonDetailBottomBar.setVisibility(View.GONE);

                mGalleryDetailInfoLayout.dispatchMessage(R.id.msg_gallery_detail_info_view_for_no_comment_bar);
            }
        } else {
            placeholderHelper.showEmpty();
        }
    }

    private void requestNewsDetail() {
        // Returns without a request, and without changing the placeholder, when no extra params
        // exist.
        if (itemExtra == null) {
            return;
        }
        placeholderHelper.showLoading();
        // The result comes back through receiveResult, because this activity is the listener.
        app.getContentModule().getNewsServiceWrapper().fetchGalleryDetail(this,
                taskMark, detailId + "", itemExtra.getExtraParams());
    }

    private void sendImageMessage(int msgId) {
        // Only 10003 entries report image changes. The bounds check keeps currentIndex inside the
        // list before the image URL is read, and the message carries {image URL, galleryId}.
        if (fromType == 10003 && galleryDetail != null &&
                !galleryDetail.getContentList().isEmpty() &&
                currentIndex < galleryDetail.getContentList().size()) {
            Message msg = Message.obtain();
            msg.what = msgId;
            msg.obj = new String[]{(galleryDetail.getContentList().get(currentIndex)).getImage(), galleryId + ""};
            app.handleMobMessage(msg);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            // The info layout's three modes set the chrome. Read mode shows the toolbar and, for
            // 10001, the bottom bar, and hides the download view. Download mode makes the toolbar
            // invisible (it keeps its space), removes the bar and shows the download view. None
            // mode shows the toolbar and removes both the bar and the download view.
            case R.id.msg_gallery_detail_info_view_read_mode:
                mToolbar.setVisibility(View.VISIBLE);
                if (fromType == 10001) {
                    mCommonDetailBottomBar.setVisibility(View.VISIBLE);
                }
                mGalleryDetailDownloadView.dispatchMessage(R.id.msg_gallery_detail_download_view_hide_view);
                break;
            case R.id.msg_gallery_detail_info_view_download_mode:
                mToolbar.setVisibility(View.INVISIBLE);
                if (fromType == 10001) {
                    mCommonDetailBottomBar.setVisibility(View.GONE);
                }
                mGalleryDetailDownloadView.dispatchMessage(R.id.msg_gallery_detail_download_view_show_view);
                break;
            case R.id.msg_gallery_detail_info_view_none_mode:
                mToolbar.setVisibility(View.VISIBLE);
                if (fromType == 10001) {
                    mCommonDetailBottomBar.setVisibility(View.GONE);
                }
                mGalleryDetailDownloadView.dispatchMessage(R.id.msg_gallery_detail_download_view_gone_view);
                break;
            case R.id.msg_gallery_detail_download_view_download:
                // A download message is handled only when its obj is a Long equal to this
                // gallery's newsId; messages for other items are ignored.
                if (msg.obj == null) {
                    return;
                }
                if (!(msg.obj instanceof Long)) {
                    return;
                }
                if (galleryDetail.getNewsId() != ((Long) msg.obj).longValue()) {
                    return;
                }
                mGalleryDetailDownloadView.handleMessage(msg);
                break;
            case R.id.msg_gallery_detail_info_view_onPageSelected:
                // arg2 carries the selected page index; it is stored before the app and the
                // download view are notified, so both see the new image.
                currentIndex = msg.arg2;
                sendImageMessage(R.id.msg_news_detail_on_image_changed);
                mGalleryDetailDownloadView.handleMessage(msg);
                break;
            case R.id.msg_gallery_detail_info_view_long_press:
                // A long press opens the same settings action as the toolbar menu.
                mToolbar.getMenu().performIdentifierAction(R.id.action_settings, 1);
                break;
            case R.id.msg_comment_comment_success:
            case R.id.msg_comment_reply_success:
            case R.id.msg_comment_notify_add:
                // Comment events reach the bottom bar only in the 10001 path while the bar is
                // shown.
                if (fromType == 10001 && mCommonDetailBottomBar != null
                        && mCommonDetailBottomBar.getVisibility() == View.VISIBLE) {
                    mCommonDetailBottomBar.handleMessage(msg);
                }
                break;
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException ae, Object parameter) {
        // Only gallery fetch results are handled. Status 0 and status 2 have branches, and every
        // other status is ignored.
        if (taskMark instanceof GalleryDetailTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                isDetailLoaded = true;
                invalidateOptionsMenu();
                // Reads the fetched detail from the channel store with the cache key from
                // loadFromNewsCache, then rebinds through loadDetailData, which for 10001 looks up
                // the news detail cache again.
                galleryDetail = (GalleryDetail) app.getContentModule()
                        .getContentBeanManager().getChannelStore().getItem(lastReportTime);
                if (galleryDetail != null) {
                    loadDetailData();
                }
            } else if (taskMark.getTaskStatus() == 2) {
                isDetailLoaded = false;
                invalidateOptionsMenu();
                // A 404 code shows the empty placeholder, and any other failure shows the generic
                // error; the bottom bar is removed in both cases.
                if (ae != null && ae.getExCode() == 404) {
                    placeholderHelper.showEmpty();
                } else {
                    placeholderHelper.showError(new ActionException(8));
                }
                mCommonDetailBottomBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The settings item is visible only after a detail has loaded, and the null checks allow a
        // menu without that item.
        if (menu != null && menu.findItem(R.id.action_settings) != null) {
            menu.findItem(R.id.action_settings).setVisible(isDetailLoaded);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news_menu_white, menu);
        return true;
    }

    @Override
    protected DetailInfo createNewsBean() {
        // A new DetailInfo is built on each call, with the fixed values for the photo detail page.
        DetailInfo bean = new DetailInfo();
        bean.setNewsType(9);
        bean.setPageName("photo detail page");
        bean.setViewType(5);
        bean.setDisplayType(1);

        return bean;
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }
}
