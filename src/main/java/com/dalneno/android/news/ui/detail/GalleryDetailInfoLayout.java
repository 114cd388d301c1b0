/*
 * Shows a news photo gallery as a swipeable pager with one page per image, a caption panel and a
 * page counter. After the images it can add one more page of recommendations and an ad. initDetail
 * inflates the layout, binds the views and builds the pager; it may then load recommendations.
 * Those come from a cached list or from a fetch whose results arrive in receiveResult. Page
 * changes, taps, long presses and pinch or touch gestures on images switch the caption between
 * read and download mode, or zoom an image into a wide overlay. Each mode change goes out as a mob
 * message, and time spent on the recommendation page is logged when the user leaves it or the
 * activity pauses.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.detail.GalleryDetail;
import com.dalneno.android.contentsdk.bean.summary.ArticleNewsSummary;
import com.dalneno.android.contentsdk.json.MiningCalculator;
import com.dalneno.android.contentsdk.task.mark.GalleryRecommendationDataTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.task.mark.FetchAdDataTaskMark;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.log.ActionLogger;
import com.dalneno.android.news.ui.listener.DetailGestureListener;
import com.dalneno.android.news.ui.view.ParallaxPagerTransformer;
import com.dalneno.android.news.ui.view.gallery.GalleryItemView;
import com.dalneno.android.news.ui.view.gallery.GalleryLongView;
import com.dalneno.android.news.ui.view.gallery.GalleryRecommendView;
import com.dalneno.android.news.ui.view.gallery.GalleryWideView;
import com.dalneno.android.news.util.ViewAnimator;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.util.ViewAnimations;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.util.ArrayList;
import java.util.List;

public class GalleryDetailInfoLayout extends CommonInfoView<NewsApplication> implements ViewPager.OnPageChangeListener, DetailGestureListener, TaskResultListener {
    /**
     * Bound by ButterKnife in initDetail, so these views are null until initDetail has run;
     * callers must call initDetail before any other method.
     */
    @Bind(R.id.vp_gallery)
    ViewPager mViewPager;

    @Bind(R.id.desc_layout)
    ScrollView mDescLayout;
    @Bind(R.id.tv_description)
    TextView mDescription;
    @Bind(R.id.tv_current_page)
    TextView mCurrentPage;
    @Bind(R.id.tv_total_page)
    TextView mTotalPage;
    @Bind(R.id.divider)
    View mDividerLine;

    private FragmentActivity activity;

    private GalleryDetail galleryDetail;
    private List<BaseNewsItem> recommendList;
    private AdData adData;

    private GalleryPagerAdapter pagerAdapter;

    /**
     * Index of the selected pager page; values equal to the image count or higher mean the extra
     * recommendation page.
     */
    private int currentIndex;
    private int totalPages;
    /**
     * Caller-supplied source marker; the value 10001 changes how the caption panel is sized in
     * dispatchMessage and updateDescription.
     */
    private int fromPage;
    public GalleryDetailInfoLayout(Context context) {
        super(context);
    }

    public GalleryDetailInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryDetailInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The order matters: the content layout must be set before ButterKnife.bind, and
     * readModeEnabled is set to true before initViewPager so the first onPageSelected shows read
     * mode. Recommendations are only requested when requestDataSource is true.
     */
    public void initDetail(FragmentActivity activity, GalleryDetail galleryDetail, boolean requestDataSource, int currentIndex, int fromPage) {
        this.setContentLayout(R.layout.view_gallery_detail_info_layout);
        ButterKnife.bind(this);
        this.activity = activity;
        this.galleryDetail = galleryDetail;
        this.currentIndex = currentIndex;
        this.fromPage = fromPage;
        readModeEnabled = true;
        initViewPager();
        maybeLoadData(requestDataSource);
    }

    /**
     * Task mark keyed by news id and user for the recommendation list. It stays null unless
     * loadData ran, and reportReadTime skips logging while it is null.
     */
    private ATaskMark taskMark;

    /**
     * The page-change listener is attached before the start page is chosen so selecting a page
     * runs onPageSelected. For start index 0 or an index out of range (for example 5 with 3
     * images), the else branch calls onPageSelected(0) directly so page 0 still gets its caption,
     * counter and mode.
     */
    public void initViewPager() {
        pagerAdapter = new GalleryPagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setPageTransformer(false, new ParallaxPagerTransformer(R.id.view_news_iv_zoom));
        if (currentIndex > 0 && currentIndex < galleryDetail.getContentList().size()) {
            mViewPager.setCurrentItem(currentIndex);
        } else {
            onPageSelected(0);
        }
        totalPages = galleryDetail.getContentList().size();
        // The total shows the image count only, so the recommendation page is not counted in "/N".
        mTotalPage.setText("/" + String.valueOf(totalPages));
    }

    private void maybeLoadData(boolean requestDataSource) {
        if (requestDataSource) {
            loadData();
        }
    }

    /**
     * If the recommendation list is already cached, refreshing the adapter is enough for getCount
     * to add the extra page. If not, a summary of this gallery is inserted at the head of the list
     * first. The fetch then starts with this layout as listener, so the result comes back through
     * receiveResult.
     */
    private void loadData() {
        taskMark = app.getContentModule().getNewsTaskMarkPool().getGalleryRecommendTaskMark(galleryDetail.getNewsId(), app.getCurrentUserId());
        recommendList = app.getContentModule().getContentBeanManager().getDataService().getItemList(taskMark);
        if (recommendList != null && recommendList.size() > 0) {
            pagerAdapter.notifyDataSetChanged();
        } else {
            cacheSummary(galleryDetail, taskMark);
            pagerAdapter.notifyDataSetChanged();
            app.getContentModule().getNewsServiceWrapper().fetchGalleryRecommendation(this, taskMark, String.valueOf(galleryDetail.getNewsId()), galleryDetail.getItemExtra().getExtraParams());
        }
    }

    /**
     * Inserts a placeholder article summary at position 0 of the recommendation list cache, marked
     * unread. Nothing is inserted when the gallery has no channel. Its id comes from the same task
     * mark, news id and style 21 that the summary is given.
     */
    private void cacheSummary(GalleryDetail detail, ATaskMark taskMark) {
        NewsChannel channel = detail.getExtChannel();
        if (channel != null) {
            ArticleNewsSummary summary = new ArticleNewsSummary();
            summary.setExtChannel(channel);
            summary.setStyle(21);
            BaseNewsItemExtra extra = new BaseNewsItemExtra();
            extra.setRead(false);
            summary.setItemExtra(extra);
            summary.setNewsId(detail.getNewsId());
            summary.setId(MiningCalculator.generateListCacheKey(taskMark, summary.getNewsId(), 21));
            app.getContentModule().getNewsItemCache().insertItem(taskMark, 0, summary);
        }
    }

    /**
     * Every other view id is ignored. For the no-comment-bar notice, the caption scroll view loses
     * its padding and gets a fixed height of 98dp, except when fromPage is 10001; that source
     * sizes the panel per page in updateDescription.
     */
    @Override
    public void dispatchMessage(int viewId) {
        switch (viewId) {
            case R.id.msg_gallery_detail_info_view_for_no_comment_bar:
                if (fromPage != 10001) {
                    mDescLayout.setPadding(0, 0, 0, 0);
                    ViewGroup.LayoutParams layoutParams = mDescLayout.getLayoutParams();
                    layoutParams.height = DensityUtil.dip2px(app, 98.0f);
                    mDescLayout.setLayoutParams(layoutParams);
                }
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Resume restarts the read timer and makes the recommendation page refresh its list;
            // pause logs the time spent so far.
            case R.id.msg_activity_resume:
                pageStartTime = System.currentTimeMillis();
                notifyRecommendView();
                break;
            case R.id.msg_activity_pause:
                reportReadTime();
                break;
            default:
                break;
        }
    }

    /**
     * The recommendation page sits at the index equal to the image count, so it is found by that
     * tag; with 4 images the lookup uses tag 4. Nothing happens if that page is not currently
     * instantiated.
     */
    private void notifyRecommendView() {
        if (mViewPager == null || galleryDetail == null || galleryDetail.getContentList() == null) {
            return;
        }
        GalleryRecommendView recommendView = (GalleryRecommendView) mViewPager.findViewWithTag(galleryDetail.getContentList().size());
        if (recommendView != null) {
            recommendView.dispatchMessage(R.id.msg_gallery_detail_recommend_view_notify_adapter);
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException error, Object res) {
        // Recommendation result: the list is re-read from the data service and an ad placeholder
        // is appended. The placeholder has the fixed id 100921, no native ad and show type 100000;
        // the fixed id lets a later ad result find and fill this same item.
        if (taskMark instanceof GalleryRecommendationDataTaskMark) {
            recommendList = app.getContentModule().getContentBeanManager().getDataService().getItemList(taskMark);
            AdvertNewsItem item = new AdvertNewsItem();
            item.setId(100921L);
            item.setNativeAd(null);
            item.setShowType(100000);
            app.getContentModule().getNewsItemCache().addItem(this.taskMark, item);
            pagerAdapter.notifyDataSetChanged();
            GalleryRecommendView recommendView = (GalleryRecommendView) mViewPager.findViewWithTag(galleryDetail.getContentList().size());
            if (recommendView != null) {
                recommendView.dispatchMessage(R.id.msg_gallery_detail_recommend_view_notify_adapter);
            }
        } else if (taskMark instanceof FetchAdDataTaskMark) {
            ArrayList<AdData> list = app.getAdvertModule().getAdDataCache().getItemList(taskMark);
            if (list != null && list.size()>0) {
                adData = list.get(0);
                AdvertNewsItem item = (AdvertNewsItem) app.getContentModule().getNewsItemCache().getItem(100921L);
                if (adData != null) {
                    if (item != null) {
                        item.setId(100921L);
                        item.setNativeAd(adData.getNativeAd());
                        item.setShowType(100001);
                    } else {
                        AdvertNewsItem item1 = new AdvertNewsItem();
                        item1.setId(100921L);
                        item1.setNativeAd(adData.getNativeAd());
                        item1.setShowType(100001);
                        app.getContentModule().getNewsItemCache().addItem(this.taskMark, item1);
                    }
                }
                GalleryRecommendView recommendView = (GalleryRecommendView) mViewPager.findViewWithTag(galleryDetail.getContentList().size());
                if (recommendView != null) {
                    recommendView.dispatchMessage(R.id.msg_gallery_detail_recommend_view_notify_adapter);
                }
            }
            // Runs for every ad result, even an empty one, so the pager picks up any change in
            // page count.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    protected long pageStartTime;

    /**
     * Image pages re-apply the current caption mode, refresh the caption and counter, resize the
     * divider and scroll the caption back to the top. The recommendation page hides the caption
     * and starts its read timer. Either way the selected position is sent on as arg2 of a mob
     * message.
     */
    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        if (position < galleryDetail.getContentList().size()) {
            applyReadMode();
            updateDescription(position);
            syncDividerHeight();
            // reports the time spent on the recommendation page when leaving it
            reportReadTime();
            // Cleared only after reportReadTime so that leaving the recommendation page still logs
            // it.
            atLastPage = false;
            mDescLayout.setScrollY(0);
        } else {
            atLastPage = true;
            pageStartTime = System.currentTimeMillis();
            showNoneMode();
        }
        Message message = Message.obtain();
        message.what = R.id.msg_gallery_detail_info_view_onPageSelected;
        message.arg2 = position;
        sendMobMessage(message);
    }

    /**
     * True while the recommendation page is selected. It gates reportReadTime so that time on
     * image pages is never logged.
     */
    private boolean atLastPage;
    private boolean readModeEnabled;

    /**
     * Called on a single tap; flips between showing the caption (read mode) and hiding it
     * (download mode). The flag keeps its value across page changes.
     */
    public void toggleReadMode() {
        readModeEnabled = !readModeEnabled;
        applyReadMode();
    }

    public void applyReadMode() {
        if (readModeEnabled) {
            showReadMode();
        } else {
            showDownloadMode();
        }
    }

    /**
     * For fromPage 10001 the caption panel is 118dp tall when the image has no text and 148dp tall
     * when it has text. Layout params are only reapplied when the height really changes, which
     * avoids extra layout passes. The counter uses the pager's current item, not position, so page
     * index 2 shows "3".
     */
    private void updateDescription(int position) {
        String text = (galleryDetail.getContentList().get(position)).getText();
        switch (fromPage) {
            case 10001:
                if (TextUtils.isEmpty(text)) {
                    ViewGroup.LayoutParams layoutParam = mDescLayout.getLayoutParams();
                    if (layoutParam.height != DensityUtil.dip2px(app, 118.0f)) {
                        layoutParam.height = DensityUtil.dip2px(app, 118.0f);
                        mDescLayout.setLayoutParams(layoutParam);
                    }
                } else {
                    ViewGroup.LayoutParams layoutParam = mDescLayout.getLayoutParams();
                    if (layoutParam.height != DensityUtil.dip2px(app, 148.0f)) {
                        layoutParam.height = DensityUtil.dip2px(app, 148.0f);
                        mDescLayout.setLayoutParams(layoutParam);
                    }
                }
                break;
        }
        // Captions are treated as HTML, so tags in the text are rendered rather than shown.
        mDescription.setText(Html.fromHtml(text));
        mCurrentPage.setText(String.valueOf(mViewPager.getCurrentItem() + 1));
    }

    /**
     * The description's height is only known after layout, so a one-shot global layout listener
     * copies it onto the divider. The listener removes itself first so it runs once per call and
     * does not keep resizing on later layouts.
     */
    private void syncDividerHeight() {
        mDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDividerLine.getLayoutParams();
                params.height = mDescription.getHeight();
                mDividerLine.setLayoutParams(params);
            }
        });
    }

    private void showReadMode() {
        mDescLayout.setVisibility(VISIBLE);
        Message message = Message.obtain();
        message.what = R.id.msg_gallery_detail_info_view_read_mode;
        sendMobMessage(message);
    }

    private void showDownloadMode() {
        mDescLayout.setVisibility(INVISIBLE);
        Message message = Message.obtain();
        message.what = R.id.msg_gallery_detail_info_view_download_mode;
        sendMobMessage(message);
    }

    private void showNoneMode() {
        mDescLayout.setVisibility(INVISIBLE);
        Message message = Message.obtain();
        message.what = R.id.msg_gallery_detail_info_view_none_mode;
        sendMobMessage(message);
    }

    /**
     * Logs the shown recommendation items with the time since pageStartTime. It does this only
     * when recommendations were loaded and the recommendation page is the one being left or
     * paused.
     */
    private void reportReadTime() {
        if (taskMark != null && atLastPage) {
            ActionLogger.logItemsShown(app, pageStartTime, 7, recommendList, taskMark);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSingleTap(View view) {
        toggleReadMode();
    }

    @Override
    public void onLongPress(View view) {
        Message msg = Message.obtain();
        msg.what = R.id.msg_gallery_detail_info_view_long_press;
        sendMobMessage(msg);
    }

    /**
     * what 1 opens a wide overlay on the current page and what 2 closes it. The page is found by
     * the tag equal to the pager's current index.
     */
    @Override
    public void onTouchAction(MotionEvent event, int what) {
        View itemView = mViewPager.findViewWithTag(mViewPager.getCurrentItem());
        switch (what) {
            case 1:
                showWideView(itemView);
                break;
            case 2:
                hideWideView(itemView);
                break;
        }
    }

    /**
     * Same as onTouchAction, but it opens only when the scale flag is true and closes only when it
     * is false; other combinations are ignored.
     */
    @Override
    public void onScaleAction(ScaleGestureDetector detector, boolean scale, int what) {
        View itemView = mViewPager.findViewWithTag(mViewPager.getCurrentItem());
        switch (what) {
            case 1:
                if (scale) {
                    showWideView(itemView);
                }
                break;
            case 2:
                if (!scale) {
                    hideWideView(itemView);
                }
                break;
        }
    }

    /**
     * Looks for the first GalleryWideView child of the current page and animates it out over 350
     * ms. Pages that are not a GalleryItemView are ignored.
     */
    private void hideWideView(View itemView) {
        if (itemView == null || !(itemView instanceof GalleryItemView)) {
            return;
        }

        GalleryItemView giv = (GalleryItemView) itemView;
        View wideView = null;
        for (int i = 0, childCount = giv.getChildCount(); i < childCount; i++) {
            View child = giv.getChildAt(i);
            if (child instanceof GalleryWideView) {
                wideView = child;
                break;
            }
        }
        ViewAnimator.animateChild((ViewGroup) itemView, wideView, false, 350, 0);
    }

    /**
     * A new wide view is built on each call. It is prepared and attached as a child of the page,
     * loads the page's image URL, takes this layout as its gallery click listener and is animated
     * in over 350 ms.
     */
    private void showWideView(View itemView) {
        if (itemView == null || !(itemView instanceof GalleryItemView)) {
            return;
        }

        GalleryItemView giv = (GalleryItemView) itemView;

        GalleryWideView wideView = new GalleryWideView(app);
        ViewAnimations.prepareChild(giv, wideView);
        wideView.setup();
        wideView.loadImage(giv.getUrl());
        wideView.setOnGalleryClickListener(this);
        ViewAnimations.attachChild(giv, wideView);
        ViewAnimator.animateChild(giv, wideView, true, 350, 0);
    }

    /**
     * instantiateItem returns the page view itself, so isViewFromObject compares by identity and
     * destroyItem removes that same view from the container.
     */
    private class GalleryPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // one extra page after the images when recommendations or an ad are available
            int length = (recommendList != null && recommendList.size() > 0) || adData != null ? 1 : 0;
            return galleryDetail.getContentList().size() + length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions below the image count are image pages; the one position after them is the
            // recommendation page.
            if (position < galleryDetail.getContentList().size()) {
                GalleryItem item = galleryDetail.getContentList().get(position);
                int type = getAspectType(item);
                return createItemView(container, item, type, position);
            } else {
                return createRecommendView(container, position);
            }
        }

        /**
         * Very tall images (type 1) get a GalleryLongView. Other images get a GalleryItemView that
         * is told the type, 0 or 2. Each page is bound with its position, which the tag lookups
         * elsewhere rely on.
         */
        private Object createItemView(ViewGroup container, GalleryItem item, int type, int position) {
            if (type != 1) {
                GalleryItemView itemView = new GalleryItemView(app);
                itemView.bind(position, item.getImage(), container, GalleryDetailInfoLayout.this, type);
                return itemView;
            } else {
                GalleryLongView longView = new GalleryLongView(app);
                longView.bind(position, item.getImage(), container, GalleryDetailInfoLayout.this);
                return longView;
            }
        }

        @NonNull
        private Object createRecommendView(ViewGroup container, int position) {
            GalleryRecommendView recommendView = new GalleryRecommendView(app);
            recommendView.bind(activity, taskMark, galleryDetail.getNewsId(), position, container);
            return recommendView;
        }

        // 1 for very tall images, 2 for very wide images, 0 otherwise
        @NonNull
        private int getAspectType(GalleryItem item) {
            // If either dimension is zero the image counts as normal, which also avoids dividing
            // by zero. Example: 500x1000 gives 0.5, below 0.526, so type 1; 4000x1000 gives 4.0,
            // above 3.75, so type 2; 1000x1000 gives 1.0, so type 0.
            if (item.getWidth() != 0 && item.getHeight() != 0) {
                float aspectRatio = (float) item.getWidth() / (float) item.getHeight();
                if (aspectRatio < 0.5263158f) {
                    return 1;
                } else if (aspectRatio > 3.75f) {
                    return 2;
                }
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
