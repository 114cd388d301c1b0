/*
 * Shows one article's detail screen, chosen by the id at the end of the intent's data Uri.
 * onCreate parses that Uri and loadArticle tries the detail cache first; if nothing is cached it
 * asks the content service to fetch, and receiveResult handles the reply. bindDetailToViews then
 * fills the header and bottom bar and builds fragments by the detail's open type: web page,
 * transcoded page, or both behind an option screen. Later messages in dispatchMessage switch
 * between the two pages, pass comment events to the bottom bar, and record the scroll scale that
 * onPauseHook logs. The reward handler runs between onStart and onStop.
 */
package com.dalneno.android.news.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.browser.view.PageStateView;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.cache.ChannelStore;
import com.dalneno.android.contentsdk.task.ContentTask;
import com.dalneno.android.contentsdk.task.NewsRefreshTask;
import com.dalneno.android.contentsdk.task.mark.FetchArticleNewsDetailsTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.DetailInfo;
import com.dalneno.android.news.bean.NewsSubmitBaseInfoItem;
import com.dalneno.android.news.mission.ReadRewardHandler;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.android.news.ui.detail.ArticleDetailHeaderLayout;
import com.dalneno.android.news.ui.fragment.ArticleDetailOptionFragment;
import com.dalneno.android.news.ui.fragment.ArticleDetailTransCodingFragment;
import com.dalneno.android.news.ui.fragment.ArticleDetailWebFragment;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.view.CommonDetailBottomBar;
import com.dalneno.android.news.ui.view.browser.DefaultPageStateView;
import com.dalneno.android.news.util.ShareUtil;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.KeyboardUtil;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.util.ViewAnimations;
import com.dalneno.base.android.ui.fragments.BaseFragment;
import com.dalneno.base.android.ui.view.NewsSlidingPaneLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文章类新闻详情界面
 */
public class ArticleDetailActivity extends BaseDetailActivity implements TaskResultListener, NewsSlidingPaneLayout.OnSlideOpenListener {

    /**
     * Header view that receives the subscribe-refresh, show/hide-on-scroll and page-icon messages.
     */
    @Bind(R.id.head_layout)
    ArticleDetailHeaderLayout articleDetailHeaderLayout;
    @Bind(R.id.share_and_favourites)
    CommonDetailBottomBar commonDetailBottomBar;
    @Bind(R.id.tabs)
    Toolbar toolbar;
    @Bind(R.id.content_layout)
    FrameLayout frameLayout;

    //新闻详情对象。
    private ArticleNewsDetail articleDetail;
    /**
     * Built fresh in each bindDetailToViews call and handed to the reward handler when one exists.
     */
    private NewsSubmitBaseInfoItem newsSubmitInfo;
    /**
     * Obtained once in onCreate according to isBusinessLaunch(); it may be null, so every use is
     * null-checked.
     */
    private ReadRewardHandler missionManager;
    private ChannelStore newsDetailCache;
    private NewsRefreshTask newsTaskMarkPool;
    private ContentTask newsServiceWrapper;
    /**
     * Assigned in parseArticleUri and again in loadDetail, both from the pool for the same newsId
     * and current user id. Status 2 is treated as failure in receiveResult.
     */
    private FetchArticleNewsDetailsTaskMark taskMark;
    /**
     * Page state view on the content frame; it switches among loading, content, error and
     * not-found.
     */
    private PageStateView browserController;

    private ArticleDetailWebFragment webFragment;
    private ArticleDetailOptionFragment optionFragment;
    /**
     * Each fragment exists only if the open type creates it: web for types 1 and 3, transcoding
     * for 2 and 3, and option only for 3.
     */
    private ArticleDetailTransCodingFragment transCodingFragment;

    /**
     * Parsed from the last path segment of the data Uri, so ".../123" gives 123.
     */
    private long newsId;
    private HashMap queryParams;
    /**
     * Last value sent with msg_news_detail_scroll_scale; logShow reports it on pause.
     */
    private int scrollScale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden at start and resizes the window, so the page shrinks when the
        // keyboard opens instead of being covered.
        int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        getWindow().setSoftInputMode(softInputMode);
        setContentView(R.layout.activity_article_news_detail);
        // Binding must come before initViews, because initViews uses toolbar and frameLayout.
        ButterKnife.bind(this);
        initViews();
        // Must run before parseArticleUri, which reads newsTaskMarkPool.
        initContentModule();
        missionManager = app.getMissionManager().getPrimaryMission(isBusinessLaunch());
        // On recreation, when the fragment manager restored both page fragments, only the web page
        // is made visible. Otherwise the Uri saved in onSaveInstanceState is parsed again and the
        // article is loaded again.
        if (savedInstanceState != null) {
            webFragment  = (ArticleDetailWebFragment) getSupportFragmentManager().findFragmentByTag(ArticleDetailWebFragment.TAG);
            transCodingFragment = (ArticleDetailTransCodingFragment) getSupportFragmentManager().findFragmentByTag(ArticleDetailTransCodingFragment.TAG);
            if (webFragment != null && transCodingFragment != null) {
                // Allowing state loss lets this commit run even when the state has already been
                // saved.
                getSupportFragmentManager().beginTransaction().show(webFragment).hide(transCodingFragment).commitAllowingStateLoss();
            } else {
                Uri data = savedInstanceState.getParcelable("data");
                if (data != null) {
                    parseArticleUri(data);
                    loadArticle(newsId, queryParams);
                }
            }
        } else {
            Intent intent = getIntent();
            // With no data Uri, only the error state is shown. newsId, taskMark and articleDetail
            // stay unset, so later callbacks find no detail.
            if (intent == null || intent.getData() == null) {
                browserController.showError(new ActionException(8));
                return;
            }
            Uri newsDetailUri = intent.getData();
            parseArticleUri(newsDetailUri);
            loadArticle(newsId, queryParams);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            // Stores the Uri for the restore branch in onCreate, which reads it from the bundle.
            outState.putParcelable("data", intent.getData());
        }
    }

    @Override
    protected void onResumeHook() {
        super.onResumeHook();
        // Activity-style pages have no bottom bar content, so only normal articles with a visible
        // bar hear about the resume.
        if (articleDetail != null && !articleDetail.isActivityPage()) {
            if (commonDetailBottomBar != null && commonDetailBottomBar.getVisibility() == View.VISIBLE) {
                commonDetailBottomBar.dispatchMessage(R.id.msg_activity_resume);
            }
        }

        if (articleDetailHeaderLayout != null) {
            articleDetailHeaderLayout.dispatchMessage(R.id.msg_news_subscribe_view_refresh_button);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (missionManager != null) {
            missionManager.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (missionManager != null) {
            missionManager.stop();
        }
    }

    @Override
    protected void onPauseHook() {
        super.onPauseHook();
        if (articleDetail != null) {
            // Logs the view with the latest scroll scale, type 8, and the extra info stored under
            // the current taskMark.
            logShow(scrollScale, 8, articleDetail, articleDetail.getExtraInfo().get(taskMark));
        }
    }

    @Override
    protected void onDestroy() {
        if (articleDetailHeaderLayout != null) {
            articleDetailHeaderLayout.onDestroy();
        }
        if (commonDetailBottomBar != null) {
            commonDetailBottomBar.onDestroy();
        }
        ShareUtil.doNothing();
        super.onDestroy();
        // Views are unbound only after super.onDestroy, so the header and bar were released above
        // while still bound.
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //当前界面不需要左额外的添加 Item。
        getMenuInflater().inflate(R.menu.news_menu_black, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The settings item follows isDetailLoaded. enableOptionsMenu and disableOptionsMenu
        // change it and call invalidateOptionsMenu so this method runs again.
        if (menu != null && menu.findItem(R.id.action_settings) != null)
            menu.findItem(R.id.action_settings).setVisible(isDetailLoaded);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public File getCacheDir() {
        // Redirects cache-dir lookups to the application context's cache directory.
        return getApplicationContext().getCacheDir();
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException actionException, Object param) {
        // Status 0 means the fetch succeeded and filled the cache, so the detail is read back
        // through loadDetail rather than taken from param. Status 2 means failure: a 404 shows
        // not-found, and any other failure shows the generic error with code 8. Other statuses are
        // ignored.
        if (taskMark instanceof FetchArticleNewsDetailsTaskMark) {
            switch (taskMark.getTaskStatus()) {
                case 0:
                    loadDetail(newsId);
                    enableOptionsMenu();
                    bindDetailToViews();
                    //通知视图加载成功。
                    browserController.showContent();
                    break;
                case 2:
                    disableOptionsMenu();
                    if (actionException != null && actionException.getExCode() == 404)
                        browserController.showNotFound();
                    else
                        browserController.showError(new ActionException(8));
            }
        }
    }

    private void initContentModule() {
        // These three references come from the application's content module and are used by
        // parseArticleUri and loadArticle.
        newsDetailCache = app.getContentModule().getNewsDetailCache();
        newsTaskMarkPool = app.getContentModule().getNewsTaskMarkPool();
        newsServiceWrapper = app.getContentModule().getNewsServiceWrapper();
    }

    private void initViews() {
        setSwipeBackEnabled(true);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(menuClickListener);
        browserController = new DefaultPageStateView();
        // The state view starts in loading; it stays there until receiveResult or loadArticle
        // shows content or an error.
        browserController.attach(frameLayout, null);
        browserController.showLoading();
        app.recordGA(300047);
    }

    private void parseArticleUri(Uri newsDetailUri) {
        // A new map on each parse keeps parameters from an earlier Uri from carrying over.
        queryParams = new HashMap();
        StringUtil.parseQuery(newsDetailUri.getQuery(), queryParams);
        newsId = ContentUris.parseId(newsDetailUri);
        // When the list item key extra is missing, the source id is -49; it is later passed to the
        // transcoding fragment.
        sourceId = getIntent().getLongExtra("listItemKeyId", -49L);
        taskMark = newsTaskMarkPool.getArticleDetailTaskMark(newsId, app.getCurrentUserId());
        // A mark left failed by an earlier attempt is reinitialised so the next fetch can run.
        if (taskMark.getTaskStatus() == 2)
            taskMark.reinitTaskMark();
    }

    private void loadArticle(long newsId, Map<String, String> params) {
        //从缓存中查找文章详情。如果存在，直接展示。
        loadDetail(newsId);
        if (articleDetail != null) {
            browserController.showContent();
            enableOptionsMenu();
            bindDetailToViews();
        } else {
            // This activity is the listener, so the outcome arrives in receiveResult under the
            // same taskMark.
            newsServiceWrapper.fetchArticleDetail(ArticleDetailActivity.this, taskMark, newsId, params);
        }
    }

    private void loadDetail(long newsId) {
        // Takes the mark from the pool again. computeMiningTime's result is stored in
        // lastReportTime and used as the cache key. A miss leaves articleDetail null and also sets
        // the news bean's item to null.
        taskMark = app.getContentModule().getNewsTaskMarkPool().getArticleDetailTaskMark(newsId, app.getCurrentUserId());
        lastReportTime = computeMiningTime(taskMark, newsId);
        articleDetail = (ArticleNewsDetail) newsDetailCache.getItem(lastReportTime);
        newsBean.setNewsItem(articleDetail);
    }

    private void bindDetailToViews() {

        // The position in the source list, or -1 when the intent has no such extra.
        int postion = getIntent().getIntExtra("listItemPosition", -1);
        newsSubmitInfo = new NewsSubmitBaseInfoItem();
        newsSubmitInfo.setNewsId(newsId);
        BaseNewsItemExtra baseNewsItemExtra = articleDetail.getExtraInfo().get(taskMark);
        // fromListType comes from the extra stored for this taskMark. When it is missing or empty,
        // the value 1 is used; "3" would give newsfrom 3.
        String fromListType = baseNewsItemExtra.getExtraParams().get("fromListType");
        if (!TextUtils.isEmpty(fromListType)) {
            newsSubmitInfo.setNewsfrom(Integer.parseInt(fromListType));
        } else {
            newsSubmitInfo.setNewsfrom(1);
        }
        newsSubmitInfo.setNewsorder(postion);
        if (missionManager != null)
            missionManager.setSubmitInfo(newsSubmitInfo);

        //上报点击事件。上报点击打开 Activity 事件
        reportListClick(queryParams, "article");

        // Activity-style pages skip the bottom bar data and the comments panel. showBottomBar
        // leaves the bar hidden for them as well.
        if (!articleDetail.isActivityPage()) {
            //绑定实例
            commonDetailBottomBar.setData(taskMark, articleDetail, 8, createNewsBean());
            // The right-side comments panel is enabled only when commentable is non-zero, the same
            // test openComments uses.
            if (articleDetail.getCommentable() != 0)
                setRightPanelListener(ArticleDetailActivity.this);
        }
        int openDetailType = articleDetail.getOpenType();
        articleDetailHeaderLayout.setArticle(articleDetail, taskMark, openDetailType);
        showBottomBar();
        // selectFragment must run before showFragment, because showFragment adds the instances it
        // stored in the fields.
        selectFragment(openDetailType);
        showFragment(openDetailType);
        setupBackButton();
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            // Content scrolling triggers a reward check, but only for normal articles. arg1 is
            // then set to msg_mob_message_end.
            case R.id.msg_article_fragment_content_scrolled:
                if (missionManager != null) {
                    if (articleDetail != null && !articleDetail.isActivityPage()) {
                        missionManager.scheduleCheck();
                    }
                }
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_close_activity_webview:
                finish();
                break;
            case R.id.msg_comment_comment_success:
            case R.id.msg_comment_delete_success:
            case R.id.msg_comment_notify_add:
            case R.id.msg_comment_reply_success:
                if (commonDetailBottomBar != null && commonDetailBottomBar.getVisibility() == View.VISIBLE) {
                    commonDetailBottomBar.handleMessage(msg);
                }
                break;
            // The header hides and shows in step with the content's scroll direction.
            case R.id.msg_detail_head_bar_gone_on_scroll:
                articleDetailHeaderLayout.dispatchMessage(R.id.msg_news_subscribe_view_hide_view);
                break;
            case R.id.msg_detail_head_bar_visible_on_scroll:
                articleDetailHeaderLayout.dispatchMessage(R.id.msg_news_subscribe_view_show_view);
                break;
            case R.id.msg_detail_retry:
                // Retry does nothing without network, so the current error state stays on screen.
                if (NetworkChecker.isNetworkAvailable()) {
                    browserController.showLoading();
                    loadArticle(newsId, queryParams);
                }
                break;
            // The delayed switch to the web page changes the header icon first, then swaps the
            // fragments.
            case R.id.msg_news_detail_delay_load_web:
                articleDetailHeaderLayout.dispatchMessage(R.id.msg_change_header_to_web_page_icon);
                switchToWeb();
                break;
            case R.id.msg_news_detail_scroll_scale:
                // obj must carry an Integer; the cast unboxes it.
                scrollScale = (int) msg.obj;
                break;
            case R.id.msg_news_detail_trans_code_click:
                articleDetailHeaderLayout.dispatchMessage(R.id.msg_change_header_to_trans_code_page_icon);
                switchToTransCoding();
                // Cancels any pending delayed web switch so it cannot override the transcoded page
                // just chosen.
                app.removeMessage(R.id.msg_news_detail_delay_load_web);
                break;
            case R.id.msg_news_detail_transcoding:
                articleDetailHeaderLayout.dispatchMessage(R.id.msg_news_detail_transcoding);
                switchToTransCoding();
                app.removeMessage(R.id.msg_news_detail_delay_load_web);
                break;
            case R.id.msg_news_detail_web:
                switchToWeb();
                app.removeMessage(R.id.msg_news_detail_delay_load_web);
                // Once the web page is chosen, the transcoding fragment's web content is torn
                // down.
                if (transCodingFragment != null)
                    transCodingFragment.destroyWebPage();
                break;
            case R.id.msg_share_current_detail:
                // Sharing is forwarded to the bottom bar whatever its visibility.
                commonDetailBottomBar.handleMessage(msg);
                break;
        }
    }

    private void enableOptionsMenu() {
        isDetailLoaded = true;
        invalidateOptionsMenu();
    }

    private void disableOptionsMenu() {
        isDetailLoaded = false;
        invalidateOptionsMenu();
    }

    private void selectFragment(int openDetailType) {
        // Type 1 creates the web page, type 2 the transcoded page, and type 3 both plus the option
        // chooser. Any other value creates none.
        switch (openDetailType) {
            case 1:
                webFragment = createWebFragment();
                break;
            case 2:
                transCodingFragment = createTransCodingFragment();
                break;
            case 3:
                webFragment = createWebFragment();
                transCodingFragment = createTransCodingFragment();
                optionFragment = createOptionFragment();
                break;
        }
    }

    private ArticleDetailTransCodingFragment createTransCodingFragment() {
        Map<String, String> params = new HashMap<>();
        // Copies the item's extra params only when they exist and are non-empty; otherwise the
        // fragment gets an empty map.
        if (articleDetail.getItemExtra() != null && articleDetail.getItemExtra().getExtraParams() != null && !articleDetail.getItemExtra().getExtraParams().isEmpty()) {
            params.putAll(articleDetail.getItemExtra().getExtraParams());
        }
        return ArticleDetailTransCodingFragment.newInstance(newsId, params, articleDetail.isActivityPage(), sourceId);
    }

    private ArticleDetailWebFragment createWebFragment() {
        return ArticleDetailWebFragment.newInstance(newsId, articleDetail.getPageUrl(), articleDetail.isActivityPage());
    }

    private ArticleDetailOptionFragment createOptionFragment() {
        return ArticleDetailOptionFragment.newInstance();
    }

    protected void showFragment(int openDetailType) {
        // Type 3 first shows the option chooser. Any unknown type falls back to the web page.
        switch (openDetailType) {
            case 1:
                showWebFragment();
                break;
            case 2:
                showTransCodingFragment();
                break;
            case 3:
                showOptionFragment();
                break;
            default:
                showWebFragment();
                break;
        }
    }

    private void showOptionFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Unlike the two page fragments, the option chooser is not recorded in the screen trail.
        transaction.add(R.id.frame_layout, optionFragment, ArticleDetailOptionFragment.TAG);
        transaction.commitAllowingStateLoss();
    }

    private void showTransCodingFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout, transCodingFragment, ArticleDetailTransCodingFragment.TAG);
        transaction.commitAllowingStateLoss();
        recordFragmentScreen(transCodingFragment);
    }

    private void showWebFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout, webFragment, ArticleDetailWebFragment.TAG);
        transaction.commitAllowingStateLoss();
        recordFragmentScreen(webFragment);
    }

    /**
     * Removes the option chooser and hides the transcoded page if it is visible. The web page is
     * added on first use and shown if it was hidden. For a type 3 article, picking web from the
     * chooser removes the chooser and adds the web fragment, leaving the unadded transcoding
     * fragment untouched.
     */
    private void switchToWeb() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (optionFragment != null && optionFragment.isAdded()) {
            transaction.remove(optionFragment);
        }
        if (transCodingFragment.isVisible()) {
            transaction.hide(transCodingFragment);
        }
        if (!webFragment.isAdded()) {
            transaction.add(R.id.frame_layout, webFragment, ArticleDetailWebFragment.TAG);
        } else if (!webFragment.isVisible()) {
            transaction.show(webFragment);
        }
        transaction.commitAllowingStateLoss();
        recordFragmentScreen(webFragment);
        showBottomBar();
    }

    /**
     * Mirror of switchToWeb: the chooser is removed, the web page is hidden if visible, and the
     * transcoded page is added or shown.
     */
    private void switchToTransCoding() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (optionFragment != null && optionFragment.isAdded()) {
            transaction.remove(optionFragment);
        }
        if (webFragment.isVisible()) {
            transaction.hide(webFragment);
        }
        if (!transCodingFragment.isAdded()) {
            transaction.add(R.id.frame_layout, transCodingFragment, ArticleDetailTransCodingFragment.TAG);
        } else if (!transCodingFragment.isVisible()) {
            transaction.show(transCodingFragment);
        }
        transaction.commitAllowingStateLoss();
        recordFragmentScreen(transCodingFragment);
        showBottomBar();
    }

    private void showBottomBar() {
        // Only ever makes the bar visible, and only for loaded normal articles; it never hides it.
        if (articleDetail != null && !articleDetail.isActivityPage()) {
            if (commonDetailBottomBar != null && commonDetailBottomBar.getVisibility() != View.VISIBLE) {
                commonDetailBottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the header while an EditText has focus, the keyboard is closed. The
        // event is always passed on, so the touch still reaches its view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!ViewAnimations.isTouchInside(articleDetailHeaderLayout, ev)) {
                //按下点不在头部布局内，并且获取焦点的 View 是 EditText 类型时收起软键盘。
                View focusedView = getCurrentFocus();
                if (focusedView != null && focusedView instanceof EditText) {
                    KeyboardUtil.hideSoftInput(getApplicationContext(), focusedView);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void recordFragmentScreen(BaseFragment fragment) {
        // Null-tolerant, so callers can pass a fragment field that was never created.
        if (fragment == null) return;
        app.recordScreenTrail(fragment.getClass().getSimpleName());
    }

    @Override
    public void openComments() {
        // Comments open only for a loaded, commentable article.
        if (articleDetail != null && articleDetail.getCommentable() != 0) {
            app.recordGA(300030);
            NewsNavigator.openCommentsWithCache(articleDetail.getId(), articleDetail.getNewsId(), 8);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected DetailInfo createNewsBean() {
        // Fixed descriptor for the article page: news type 8 and page name, view type and display
        // type values.
        DetailInfo info = new DetailInfo();
        info.setNewsType(8);
        info.setPageName("article detail page");
        info.setViewType(4);
        info.setDisplayType(1);
        return info;
    }

    private void setupBackButton() {
        // The back icon and its padding change only when isBusinessLaunch() returns true.
        if(!isBusinessLaunch()) return;
        ImageButton imageButton = (ImageButton) findViewById(R.id.back);
        imageButton.setImageResource(R.drawable.icon_back_black_push);
        imageButton.setPadding((int) getResources().getDimension(R.dimen.detail_push_back_padding_left), 0, 0, 0);
    }
}
