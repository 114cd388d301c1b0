/*
 * Shows a transcoded article: title, source link, tags, comments, recommendations, subscribe and
 * praise views, one ad, and a web view whose body comes from a local render page that is driven by
 * JavaScript calls. newInstance packs the arguments, initView reads them and derives the detail
 * task mark, and bindNewsDetail uses that mark to look up the cached ArticleNewsDetail; when no
 * detail is cached, none of the detail views are filled. Most later work arrives through
 * handleMessage, where scroll, web page, comment, dislike and login events update views or send
 * window.News calls. onPause asks the page to stop, reports the scroll percentage and logs
 * recommendation exposure, and onDestroy releases the ad, the web view and the helper layouts.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.MiningItem;
import com.dalneno.android.contentsdk.bean.NewsTag;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.json.MiningCalculator;
import com.dalneno.android.contentsdk.task.mark.ArticleRecommendDataTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.task.mark.DestroyAdvertTaskMark;
import com.dalneno.android.news.advert.task.mark.FetchAdDataTaskMark;
import com.dalneno.android.news.advert.util.AdIdGenerator;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.bean.SerializableMap;
import com.dalneno.android.news.log.ActionLogger;
import com.dalneno.android.news.ui.detail.ArticleDetailCommentLayout;
import com.dalneno.android.news.ui.detail.ArticleDetailRecommendLayout;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.view.DetailGuideToLoginLayout;
import com.dalneno.android.news.ui.view.ExtChannelView;
import com.dalneno.android.news.ui.view.HotLabel;
import com.dalneno.android.news.ui.view.MissionGuideLayout;
import com.dalneno.android.news.ui.view.ObservableScrollView;
import com.dalneno.android.news.ui.view.PraiseOrTrampleView;
import com.dalneno.android.news.ui.view.SubscribeView;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle2ViewHolder;
import com.dalneno.android.news.ui.webview.NativeWeb;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.fragments.BaseFragment;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.util.ViewAnimations;
import com.dalneno.base.android.ui.view.ClickGuard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleDetailTransCodingFragment extends BaseFragment<NewsApplication> implements TaskResultListener {

    public static final String TAG = "ArticleDetailTransCodingFragment";

    /**
     * Scroll offset in pixels at which the head bar is shown. It starts at 0, is set to 200dp on
     * the first scroll event, and is replaced by the web view's Y minus 3dp when message 6
     * arrives.
     */
    private float headBarThreshold;

    /**
     * 新闻ID
     */
    private long articleId;
    /**
     * 新闻缓存key
     */
    private long newsKey;
    /**
     * Read in onDestroy: when the article was disliked and this key is not -49, the key is sent so
     * the list can remove the item.
     */
    private long listItemKeyId;
    /**
     * 任务
     */
    private ATaskMark taskMark;
    /**
     * 新闻内容
     */
    private ArticleNewsDetail newsDetail;
    /**
     * Set by the delete-dislike message and cleared by the praise message, so only the last of the
     * two counts when onDestroy runs.
     */
    private boolean dislikeMarked;
    /**
     * Becomes true once message 5 is handled; from then on every onResume asks the page to resume
     * its height calculation.
     */
    private boolean resumeOnReturn;
    /**
     * 滚动距离
     */
    private int scrollDepthDp;
    /**
     * The scrollY seen by the previous settle poll in handleMessage; scrolling counts as stopped
     * when two polls in a row read the same value.
     */
    private int lastScrollY = 0;
    /**
     * When the article content started loading (transcoded or tapped through), -1 when the web
     * page load was delayed; the recommendation exposure log counts its stay time from it.
     */
    private long loadStartTime;
    /**
     * Extra parameters from the arguments; they are passed to the recommendation layout.
     */
    private Map<String,String> extraParams;

    /**
     * Created on the first tag click and released in onDestroy; it throttles tag taps.
     */
    private ClickGuard clickGuard;

    /**
     * 底部独占
     */
    @Bind(R.id.ly_occupied)
    LinearLayout lyGroup;

    /**详情标题*/
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**文章来源*/
    @Bind(R.id.tv_view_source)
    TextView tvViewSource;

    @Bind(R.id.webView)
    NativeWeb mWebView;

    /**广告模块**/
    @Bind(R.id.advert_image)
    ViewGroup adView;

    @Bind(R.id.hot_label)
    HotLabel hostLabel;

    @Bind(R.id.comment_layout)
    ArticleDetailCommentLayout commentLayout;

    @Bind(R.id.scrollView)
    ObservableScrollView scrollView;

    @Bind(R.id.news_detail_subscribe_view_top)
    SubscribeView mTopSubscribeView;

    @Bind(R.id.ext_channel_view)
    ExtChannelView mExtChannelView;

    @Bind(R.id.view_praise_or_trample)
    PraiseOrTrampleView mPraiseOrTrampleView;

    @Bind(R.id.recommend_container)
    ArticleDetailRecommendLayout recommendLayout;

    @Bind(R.id.view_occupied)
    View occupiedView;

    @Bind(R.id.guide_to_login_layout)
    DetailGuideToLoginLayout mDetailGuideToLoginLayout;

    @Bind(R.id.mission_guide_layout)
    MissionGuideLayout missionGuideLayout;

    /**
     * Extras are wrapped in SerializableMap so they can go into the Bundle; initView reads back
     * these same keys.
     */
    public static ArticleDetailTransCodingFragment newInstance(long articleId, Map<String,String> extras, boolean isActivityPage, long listItemKeyId) {
        ArticleDetailTransCodingFragment fragment = new ArticleDetailTransCodingFragment();
        Bundle args = new Bundle();
        args.putLong("articleId", articleId);
        args.putLong("listItemKeyId", listItemKeyId);
        args.putBoolean("isActivityPage", isActivityPage);
        SerializableMap serializableMap = new SerializableMap(extras);
        args.putSerializable("extraParam", serializableMap);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_news_detail_transcoding, container, false);
        // Binding has to happen before initView and bindNewsDetail, because both use the bound
        // fields at once.
        ButterKnife.bind(this, view);
        initView();
        bindNewsDetail();
        return view;
    }

    private void initView() {

        // Only the local render page is loaded here; the article body is injected later through
        // window.News.render when msg_news_detail_init_web_set_js arrives.
        mWebView.loadPage("file:///android_asset/web/render.html");

        // Without arguments this empty map is kept, articleId stays 0, and that id is still used
        // for the task mark and the recommendations.
        extraParams = new HashMap<>();
        Bundle bundle = getArguments();
        if (null != bundle) {
            articleId = bundle.getLong("articleId");
            listItemKeyId = bundle.getLong("listItemKeyId");
            SerializableMap sMap = (SerializableMap) bundle.get("extraParam");
            extraParams = sMap.getMap();

            // On an activity page the occupied placeholder view is removed from the layout.
            if(getArguments().getBoolean("isActivityPage",false)){
                occupiedView.setVisibility(View.GONE);
            }
        }

        // The task mark is keyed by article id and current user, so it must be fetched after
        // articleId is read; bindNewsDetail uses it to build the cache key.
        taskMark = application.getContentModule().getNewsTaskMarkPool().getArticleDetailTaskMark(articleId,
                application.getCurrentUserId());
        recommendLayout.loadRecommend(articleId,extraParams);

        // When the finger lifts, the scroll view is posted with msg_news_detail_scroll_action
        // after 5ms to start the settle poll; returning false lets the scroll view still handle
        // the touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Message msg = Message.obtain();
                    msg.obj = v;
                    msg.what = R.id.msg_news_detail_scroll_action;
                    sendMessageDelayed(msg, 5);
                }
                return false;
            }
        });
        scrollView. setOnObservableScrollViewListener(new ObservableScrollView.OnObservableScrollViewListener() {

            // Remembers the last state that was sent, so the visible and gone messages go out only
            // when the threshold is crossed, not on every scroll event.
            private boolean headBarShown;

            @Override
            public void onScrollChanged(int l, int t, int old1, int old2) {
                if (headBarThreshold <= 0) {
                    headBarThreshold = DensityUtil.dip2px(
                            ArticleDetailTransCodingFragment.this.application, 200);
                }
                // t - old2 is the downward movement of this event; only a downward step larger
                // than the touch slop sends content-scrolled. Example: with a slop of 16px, a move
                // from 100 to 120 gives 20 > 16 and sends it, while any upward move never does.
                if (t - old2 > ViewConfiguration.get(getActivity()).getScaledTouchSlop()) {
                    Message handleMessage = Message.obtain();
                    handleMessage.what =R.id.msg_article_fragment_content_scrolled;
                    ArticleDetailTransCodingFragment.this.sendMessage(handleMessage);
                }
                if (t >= headBarThreshold) {
                    if (!headBarShown) {
                        Message msg = Message.obtain();
                        msg.what = R.id.msg_detail_head_bar_visible_on_scroll;
                        ArticleDetailTransCodingFragment.this.sendMessage(msg);
                        headBarShown = true;
                    }
                } else {
                    if (headBarShown) {
                        Message msg = Message.obtain();
                        msg.what = R.id.msg_detail_head_bar_gone_on_scroll;
                        ArticleDetailTransCodingFragment.this.sendMessage(msg);
                        headBarShown = false;
                    }
                }
            }
        });

    }

    private void bindNewsDetail() {

        // The detail cache key also becomes newsKey, which later identifies this article in the
        // image and render messages.
        newsKey = MiningCalculator.generateDetailCacheKey(taskMark, articleId,
                application.getCurrentUserId());
        newsDetail = (ArticleNewsDetail)application.getContentModule().getNewsDetailCache()
                .getItem(newsKey);

        // When the detail is not cached, the title, tags, comments and ad are left unbound.
        if(null != newsDetail) {
            //详情数据加载完毕
            tvTitle.setText(newsDetail.getTitle());
            if (newsDetail.isHideViewSource()) {
                tvViewSource.setVisibility(View.GONE);
            } else {
                tvViewSource.setVisibility(View.VISIBLE);
            }
            mPraiseOrTrampleView.setNewsItem(newsDetail);
            mPraiseOrTrampleView.setOriginCode(8);
            // This check runs after the isHideViewSource branch, so an empty page URL hides the
            // source label even when the detail does not ask for that.
            if(StringUtil.isEmpty(newsDetail.getPageUrl())){
                tvViewSource.setVisibility(View.GONE);
            }

            //刷新任务或者活动
            missionGuideLayout.refreshGuide();
            //顶部订阅按钮
            mTopSubscribeView.bindData(activity, newsDetail, taskMark);
            //扩展频道view
            mExtChannelView.bindData(newsDetail,taskMark);
            //话题列表
            renderTags(newsDetail);
            //评论
            commentLayout.setup(newsDetail);
            //广告模块
            long newsId = newsDetail.getNewsId();
            AdModule adModule = application.getAdvertModule();
            // The fetch key combines the news id with the constant 100920L. If ad data for that
            // mark is already cached, receiveResult is called directly with null error and result,
            // because it reads the ads from the cache by mark anyway; otherwise the fetch reports
            // back to this fragment through receiveResult.
            long fetchAdKey = AdIdGenerator.buildFetchKey(newsId,100920L);
            FetchAdDataTaskMark fetchAdDataTaskMark = adModule.getTaskMarkPool().getFetchAdDataTaskMark(fetchAdKey);
            if (adModule.getAdDataCache().getAdData(fetchAdDataTaskMark) != null){
                receiveResult(fetchAdDataTaskMark, null, null);
            } else {
                adModule.fetchAdData(this,100920L,newsId);
            }
        }

    }

    @OnClick(R.id.tv_view_source)
    void sourceAuthor() {
        // Does nothing until a detail with a page URL is bound; otherwise it records an analytics
        // event and opens the source page.
        if(newsDetail == null){
            return ;
        }
        if(StringUtil.isEmpty(newsDetail.getPageUrl())){
            return ;
        }
        application.recordGA("view content detail","[media name] - click","article detail page - [transfer button]: [media name]");
        NewsNavigator.openWebPageWithCache("",newsDetail.getPageUrl(),newsDetail.getId(), 1,true);
    }

    @OnClick(R.id.complaint)
    void complaint(){
        // The complaint page URL comes from the cloud config and the title from a string resource;
        // the article id is passed along.
        if(newsDetail == null){
            return ;
        }
        NewsNavigator.openWebPageWithCache(application.getResources().getString(R.string.article_news_detail_menu_complaint), application.getContentModule().getCloudConfigCache().getConfig().getComplainPage()
                ,newsDetail.getId(), 1,false);
    }

    /**
     * Messages with what equal to 11 are ignored after the superclass handles them. The others are
     * matched against the literal codes 12, 5 and 6 or against resource ids.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what != 11){
            if(msg.what == 12){
                // Code 12 only queues the render message, so the page content is injected in a
                // later handler pass.
                sendEmptyMessage(R.id.msg_news_detail_init_web_set_js);
            }else if (msg.what == 5) {
                // Code 5 marks the page for resuming on return, nudges the scroll to y=20 and, for
                // a logged-in user, schedules the blockchain submission after the delay from the
                // cloud config.
                resumeOnReturn = true;
                scrollView.smoothScrollTo(0, 20);
                scrollView.postInvalidate();
                if (application.getAuthModule().isLogin()) {
                    sendEmptyMessageDelayed(R.id.msg_news_transcoding_detail_blockchain, application.getContentModule().getCloudConfigCache().getConfig().getBlockChainDelayMilliseconds());
                }

            } else if (msg.what == 6) {
                if (null != mWebView) {
                    // Code 6 moves the head-bar threshold to just above the web view and passes
                    // arg2 on as the page scale.
                    headBarThreshold = mWebView.getY()
                            - DensityUtil.dip2px(application,
                            3);
                }
                applyWebScale(msg.arg2);

            } else if (msg.what == R.id.msg_news_detail_scroll_action) {
                View v = (View) msg.obj;
                // Settle poll: an unchanged scrollY means the scroll has stopped, so the depth is
                // reported; otherwise the poll repeats in 5ms. Example: readings of 300, 450 and
                // 450 report 450 on the third poll.
                if (lastScrollY == v.getScrollY()) {
                    onScrollChanged(v);
                } else {
                    Message handlerMsg = Message.obtain();
                    handlerMsg.obj = v;
                    handlerMsg.what = R.id.msg_news_detail_scroll_action;
                    sendMessageDelayed(handlerMsg, 5);
                    lastScrollY = v.getScrollY();
                }
            } else if (msg.what == R.id.msg_news_detail_refresh_view) {
                lyGroup.setVisibility(View.VISIBLE);
                lyGroup.postInvalidate();

            } else if (msg.what == R.id.msg_news_detail_init_web_set_js) {
                renderWebContent();
            } else if (msg.what == R.id.msg_news_detail_web) {
                logRecommendExposure();
            } else if (msg.what == R.id.msg_news_detail_transcoding) {
                // Both the transcoding and the tap-through messages restart the stay timer, and
                // the delayed-load message sets it to -1.
                loadStartTime = System.currentTimeMillis();
            } else if (msg.what == R.id.msg_news_detail_trans_code_click) {
                loadStartTime = System.currentTimeMillis();
            } else if (msg.what == R.id.msg_news_detail_delay_load_web) {
                loadStartTime = -1;
            } else if (msg.what == R.id.msg_news_detail_on_image_changed) {
                notifyImageChanged(msg, false);
            } else if (msg.what == R.id.msg_news_detail_on_image_exit) {
                notifyImageExit(msg, true);
            } else if (msg.what == R.id.msg_news_detail_smooth_to_image) {
                smoothScrollToImage(msg);
            } else if (msg.what == R.id.msg_news_delete_dislike_item) {
                if(mPraiseOrTrampleView != null){
                    mPraiseOrTrampleView.handleMessage(msg);
                }
                // Like the comment-click and blockchain branches, this sets arg1 to
                // msg_mob_message_end after handling.
                msg.arg1 = R.id.msg_mob_message_end;
                dislikeMarked = true;
            } else if (msg.what == R.id.msg_detail_do_praise) {
                dislikeMarked =false;
                //评论
            } else if (msg.what == R.id.msg_comment_comment_success||
                    msg.what == R.id.msg_comment_reply_success||
                    msg.what == R.id.msg_comment_delete_success) {
                // A successful comment, reply or delete shows the comment layout again, since the
                // empty and load-failed messages may have hidden it.
                commentLayout.setVisibility(View.VISIBLE);
                commentLayout.dispatchMessage(msg.what);

            } else if (msg.what == R.id.msg_comment_load_failed) {
                commentLayout.setVisibility(View.GONE);
            } else if (msg.what == R.id.msg_comment_item_click) {
                if(null != newsDetail) {
                    NewsNavigator.openCommentsWithCache(newsDetail.getId(), newsDetail.getNewsId(), 8);
                }
                msg.arg1 = R.id.msg_mob_message_end;
            } else if (msg.what == R.id.msg_comment_empty) {
                commentLayout.setVisibility(View.GONE);
                //备注此处是为了同步订阅按钮状态
            } else if (msg.what == R.id.msg_news_subscribe_view_synchronize_state) {
                // The top subscribe button is refreshed only when arg2 is 3.
                if (msg.arg2 == 3) {
                    mTopSubscribeView.dispatchMessage(R.id.msg_news_subscribe_view_refresh_button);
                }// 上链
            } else if (msg.what == R.id.msg_news_transcoding_detail_blockchain) {
                if(null != newsDetail ){
                    // Only the mining item stored under TASK_ID_READ is submitted, with its own,
                    // master and author time lengths.
                    MiningItem miningItem = newsDetail.getMiningMap().get(MiningItem.TASK_ID_READ);
                    if(miningItem != null){
                        application.getMobManager().submitBlockchainParams(miningItem.getTaskId(), newsDetail
                                .getNewsId(),miningItem.getAuthorId(),miningItem.getMyMiningTimeLength(),miningItem.getMasterMiningTimeLength(),miningItem.getAuthorMiningTimeLength());
                    }
                }

                msg.arg1 = R.id.msg_mob_message_end;
            } else if(msg.what == R.id.msg_detail_guide_to_login_layout_show ||
                    msg.what == R.id.msg_detail_guide_to_login_layout_hide){
                if(mDetailGuideToLoginLayout != null) {
                    mDetailGuideToLoginLayout.dispatchMessage(msg.what);
                }
            }else if(msg.what == R.id.auth_msg_login_success || msg.what == R.id.auth_msg_login_out){
                // After a login or logout, the login guide is shown when no user is cached and
                // hidden otherwise, and the mission guide gets the block chain tip message.
                if(application.getAuthModule().getAuthCache().getAuthUser() == null){
                    mDetailGuideToLoginLayout.dispatchMessage(R.id.msg_detail_guide_to_login_layout_show);
                }else{
                    mDetailGuideToLoginLayout.dispatchMessage(R.id.msg_detail_guide_to_login_layout_hide);
                }
                if(missionGuideLayout != null){
                    missionGuideLayout.dispatchMessage(R.id.msg_detail_block_chain_tip);
                }
            }
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object result) {
        // Only ad results are handled. The ads are read from the ad cache by mark rather than from
        // result, so the direct call from bindNewsDetail works the same way, and only the first
        // entry is shown. An empty list leaves the ad view untouched.
        if (taskMark instanceof FetchAdDataTaskMark) {
            AdModule adModule = application.getAdvertModule();
            List<AdData> adDataList = adModule.getAdDataCache().getItemList(taskMark);
            if (!adDataList.isEmpty()){
                AdData adData = adDataList.get(0);
                AdvertNewsItem item = new AdvertNewsItem();
                if (null != adData) {
                    item.setNativeAd(adData.getNativeAd());
                    AdvertStyle2ViewHolder viewHolder = AdvertStyle2ViewHolder.create(application);
                    viewHolder.bind(item);
                    adView.removeAllViews();
                    ViewAnimations.animateIn(viewHolder.itemView);
                    // The width and height values -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                    adView.addView(viewHolder.itemView,new ViewGroup.LayoutParams(-1,-2));
                }
                adView.setVisibility(View.VISIBLE);
                // The item is kept as the view's tag so that onDestroy can clear its native ad
                // from this view.
                adView.setTag(R.id.advert_image,item);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshRecommendAndComments();
        refreshSubscribeView();
        if(resumeOnReturn){
            resumeWebHeightCalc();
        }
        // Sends message code 0 to the comment layout on every resume.
        commentLayout.dispatchMessage(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page is told to stop first, then the scroll percentage is sent, then exposure is
        // logged with the current loadStartTime.
        destroyWebPage();
        sendScrollScale();
        logRecommendExposure();
    }

    /**
     * 刷新订阅内容
     */
    private void refreshSubscribeView() {
        mTopSubscribeView.dispatchMessage(R.id.msg_news_subscribe_view_refresh_button);
    }
    /**
     * 刷新推荐内容
     */
    private void refreshRecommendAndComments() {
        recommendLayout.dispatchMessage(R.id.msg_update_read_tag);
        commentLayout.dispatchMessage(R.id.msg_comment_flush);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        mTopSubscribeView.onResume();

        // A dislike made on this page is passed on with the list item key, unless that key is -49.
        if (dislikeMarked && listItemKeyId != -49) {
            Message unlikeMsg = Message.obtain();
            unlikeMsg.what = R.id.msg_news_delete_dislike_item;
            unlikeMsg.obj = listItemKeyId;
            application.handleMobMessage(unlikeMsg);
        }

        //销毁广告数据
        AdModule adModule = application.getAdvertModule();
        // The destroy key is built from the same constant 100920L that the ad fetch used.
        long destroyKey = AdIdGenerator.buildDestroyKey(100920L);
        DestroyAdvertTaskMark destroyAdvertTaskMark = new DestroyAdvertTaskMark(destroyKey);
        adModule.getServiceWraper().destroyAdvert(this,destroyAdvertTaskMark,destroyKey);
        AdvertNewsItem item = (AdvertNewsItem) adView.getTag(R.id.advert_image);
        if (item != null) {
            item.getNativeAd().clear(adView);
            adView.setTag(R.id.advert_image,null);
            adView.removeAllViews();
        }

        if (null != mWebView) {
            mWebView.clearFocus();
            mWebView.destroyWeb();
            // Nulling the field makes later JavaScript helpers and image messages skip the page.
            mWebView = null;
        }
        if(missionGuideLayout != null){
            missionGuideLayout.onDestroy();
        }
        if (null != clickGuard) {
            clickGuard.release();
        }
        if(mDetailGuideToLoginLayout != null){
            mDetailGuideToLoginLayout.onDestroy();
        }
    }




    /**
     * 渲染标签
     */
    private void renderTags(final ArticleNewsDetail newsDetail) {
        // Shows at most three tags as rounded labels, 30dp high with 12dp right and 16dp bottom
        // margins. Example: five tags produce three labels. An empty list hides the tag area, and
        // any exception while building, such as a null tag list, hides it too.
        try {
            final List<NewsTag> tags = newsDetail.getTags();
            final int count = tags.size();
            ViewGroup.MarginLayoutParams lps = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lps.setMargins(0, 0, DensityUtil.dip2px(application, 12),
                    DensityUtil.dip2px(application, 16));
            if (count > 0) {
                hostLabel.removeAllViews();
                final float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, application.getResources().getDisplayMetrics());
                for (int i = 0; i < count && i < 3; i++) {
                    TextView tv = new TextView(activity);
                    tv.setSingleLine(true);
                    tv.setEllipsize(android.text.TextUtils.TruncateAt.MIDDLE);
                    final String name = tags.get(i).getName();
                    tv.setText(name);
                    tv.setHeight((int) height);
                    tv.setTextSize(12.0F);
                    tv.setSingleLine(true);
                    tv.setMaxEms(10);
                    // This END ellipsize replaces the MIDDLE one set above, so long names are cut
                    // at the end, after at most 10 ems.
                    tv.setEllipsize(android.text.TextUtils.TruncateAt.valueOf("END"));
                    tv.setTextColor(ContextCompat.getColor(activity,R.color.common_gray2));
                    tv.setGravity(Gravity.CENTER);
                    // The tag id is stored on the label and read back as a Long in the click
                    // handler.
                    tv.setTag(tags.get(i).getId());
                    tv.setBackgroundDrawable(application.getResources().getDrawable(R.drawable.shape_details_tags_bg));
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(clickGuard == null){
                                clickGuard = new ClickGuard();
                            }
                            if(!clickGuard.allowClick()){
                                return;
                            }
                            application.recordGA(300013);
                            final Long id = (Long)v.getTag();
                            NewsNavigator.openTagArticles(name, id,newsDetail.getItemExtra());
                        }
                    });
                    hostLabel.addView(tv, lps);
                }

            } else {
                hostLabel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hostLabel.setVisibility(View.GONE);
        }
    }


    /**
     * Asks the page script to tear down; it is called from onPause.
     */
    public void destroyWebPage() {
        if ( null != mWebView){
            mWebView.executeJs("window.News.destroy()");
        }

    }
    public void resumeWebHeightCalc() {
        if ( null != mWebView){
            mWebView.executeJs("window.News.resumeIntervalToCalculateHeight()");
        }
    }

    /**
     * Converts the last settled scroll depth into a percentage with calcPercent against the scroll
     * view height. It sends 0 when the view is missing or not yet laid out, which also avoids
     * dividing by a zero height.
     */
    private void sendScrollScale() {
        int scale = 0;
        if (scrollView != null && scrollView.getHeight() > 0) {
            scale = application.getNewsDetailHelper().calcPercent(
                    scrollDepthDp, scrollView.getHeight());
        }
        Message followUpMobMsg = Message.obtain();
        followUpMobMsg.what = R.id.msg_news_detail_scroll_scale;
        followUpMobMsg.obj = scale;
        sendMessage(followUpMobMsg);
    }

    /**
     * Converts scrollY from pixels to dp with rounding, keeps it for sendScrollScale, and passes
     * it to the page. Example: scrollY 452 at density 3 gives 150.67 + 0.5, which truncates to
     * 151.
     */
    private void onScrollChanged(Object o) {
        ScrollView scrollView = (ScrollView) o;
        float d = application.getResources().getDisplayMetrics().density;
        int height = (int) (scrollView.getScrollY() / d + 0.5f);
        this.scrollDepthDp = height;
        if ( null != mWebView){
            mWebView.executeJs("window.News.onScrollListener(" + height + ");");
        }

    }

    /**
     * Night mode is the inverse of the text-or-image pattern setting. The config JSON is built for
     * this article's cache key and passed to render inside single quotes.
     */
    private void renderWebContent() {
        boolean isNightMode = !application.getContentModule()
                .getNewsContentSharedPrefManager().isTextOrImagePattern();
        String cont = application.getNewsDetailHelper().buildWebConfigJson(isNightMode,
                true, newsKey);
        if ( null != mWebView){
            mWebView.executeJs("window.News.render('" + cont + "')");
        }
    }

    /**
     * arg2 arrives here as a float. The layout change runs on the UI thread only while the
     * activity is alive, then refresh_view makes the bottom group visible.
     */
    private void applyWebScale(final float scale) {
        if(null != activity && !activity.isFinishing()){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    application.getNewsDetailHelper().adjustWebPageLayout(scale,
                            mWebView);
                    sendEmptyMessage(R.id.msg_news_detail_refresh_view);
                }
            });
        }
    }

    /**
     * 文章详情页面暴露时GAMOB打点
     */
    private void logRecommendExposure() {
        // Logs the cached recommendation items with the stay start time, which is -1 after a
        // delayed web load and 0 if no load message was ever received.
        ArticleRecommendDataTaskMark articleRecommendDataTaskMark = application
                .getContentModule().getNewsTaskMarkPool()
                .getArticleRecommendTaskMark(articleId, application.getCurrentUserId());
        if (null != articleRecommendDataTaskMark){
            ArrayList newsItems  = application.getContentModule()
                    .getNewsItemCache().getItemList(articleRecommendDataTaskMark);
            ActionLogger.logItemsShown(application, loadStartTime, 6, newsItems,articleRecommendDataTaskMark);
        }
    }


    /**
     * Both image helpers forward to dispatchImageExit; exit messages pass isChanged true and
     * image-change messages pass false.
     */
    private void notifyImageExit(Message msg, boolean isChanged) {

            dispatchImageExit(msg, isChanged);

    }

    private void notifyImageChanged(Message msg, boolean isChanged) {

            dispatchImageExit(msg, isChanged);

    }

    /**
     * msg.obj is a long array of {key, offset in dp}, and only a key equal to newsKey scrolls. The
     * target is the offset in pixels plus the web view's top minus 15dp. Example: 100dp at density
     * 2, a top of 400 and 15dp = 30px give 200 + 400 - 30 = 570.
     */
    private void smoothScrollToImage(Message msg) {
        long[] params = (long[]) msg.obj;
        long imgId = params[0];
        long offsetDp = params[1];
        if (newsKey == imgId){
            int offsetPx = (int) (offsetDp * application.getResources()
                    .getDisplayMetrics().density
                    + mWebView.getTop() - DensityUtil
                    .dip2px(application, 15));

            scrollView.smoothScrollTo(
                    0,
                    offsetPx);
            scrollView.postInvalidate();
        }
    }

    /**
     * msg.obj is a String array of {image url, news key}. The key is parsed with Long.valueOf and
     * compared with newsKey, and the url is placed inside single quotes in the onImageExit call.
     */
    private void dispatchImageExit(Message msg, boolean isChanged) {

        String[] params = (String[]) msg.obj;
        String url = params[0];
        String strNewsKey = params[1];
        if (newsKey == Long.valueOf(strNewsKey)
                && null != mWebView){
            mWebView.executeJs("window.News.onImageExit('"
                    + url + "'," + isChanged + ")");
        }


    }

}
