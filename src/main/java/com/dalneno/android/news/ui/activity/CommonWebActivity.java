/*
 * Shows one web page in a NetWeb view, optionally with a share menu for a cached news item.
 * onCreate binds the views and sets up the toolbar before parseIntent runs. parseIntent reads the
 * flags, fetches the item from one of three caches into newsBean and picks the URL. The page loads
 * only when the network is up; otherwise the no-network layout stays visible until a tap on its
 * error image retries with the same webUrl. dispatchMessage drives the progress bar, the title and
 * closing from message codes.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.DetailInfo;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.android.news.ui.webview.NetWeb;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;

public class CommonWebActivity extends BaseDetailActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    Button toolbarTitle;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.webView)
    NetWeb mWebView;
    @Bind(R.id.no_network)
    LinearLayout lyNoNetWork;
    /**
     * 是否创建右上角菜单
     */
    private boolean createMenu;
    private String webUrl;
    /**
     * Which cache the shared item came from (1, 2 or 3); it stays 0 unless createMenu is set and a
     * cacheKey is passed.
     */
    private int fromCache;

    private boolean showToolbarTitle;
    private BaseNewsItem newsItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        ButterKnife.bind(this);
        setupToolbar();
        parseIntent();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        updateToolbarTitle();
        toolbar.setOnMenuItemClickListener(menuClickListener);
    }

    @Override
    protected void onToolbarItemClick(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_settings) {
            if (newsBean.getNewsItem() != null) {
                showShareDialog(newsBean.getNewsItem(), newsBean);
            }
            // The event is recorded even when no item was found to share; an item from the flash
            // cache (fromCache 3) records a different code than the other two.
            if (fromCache == 3) {
                app.recordGA(200031);
            } else {
                app.recordGA(300035);
            }
        }
    }

    /**
     * Called from setupToolbar before parseIntent has read showToolbarTitle, so at creation the
     * flag is still false and the title is hidden; message 2 can show it later.
     */
    private void updateToolbarTitle() {
        String titleKey = getIntent().getStringExtra("title");
        if (showToolbarTitle && !TextUtils.isEmpty(titleKey)) {
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarTitle.setText(titleKey);
        } else {
            toolbarTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 解析传来的参数
     */
    protected void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        createMenu = intent.getBooleanExtra("createMenu", false);
        showToolbarTitle = intent.getBooleanExtra("showToolBarTitle", false);
        //收藏处理
        if (createMenu) {
            // -49 is the default when no cacheKey extra exists, so only a passed key triggers the
            // lookup and the newsBean update.
            long cacheKey = intent.getLongExtra("cacheKey", -49);
            if (cacheKey != -49) {
                fromCache = intent.getIntExtra("fromCache", -49);
                //1-查询NewsDetailCache 2-查询NewsItemCache 3-查询NewsFlashCache
                switch (fromCache) {
                    case 1:
                        newsItem = (BaseNewsItem) app.getContentModule().getNewsDetailCache().getItem(cacheKey);
                        break;
                    case 2:
                        newsItem = (BaseNewsItem) app.getContentModule().getNewsItemCache().getItem(cacheKey);
                        break;
                    case 3:
                        newsItem = app.getNewsFlashCache().getItem(cacheKey);
                        break;
                    default:
                        break;
                }
                // A fromCache outside 1 to 3 leaves newsItem unchanged, null on the first parse,
                // and that value is still stored in newsBean.
                newsBean.setNewsItem(newsItem);
            }
        }
        //非收藏
        webUrl = intent.getStringExtra("webUrl");//需要跳转的web
        // Falls back to the url query parameter of the intent data; with neither source, webUrl
        // stays null and loadUrl shows the 404 page.
        if (TextUtils.isEmpty(webUrl)) {
            Uri uri = intent.getData();
            if (uri != null) {
                webUrl = uri.getQueryParameter("url");
            }
        }
        if (checkNetwork()) {
            loadUrl(webUrl);
        }
    }

    /**
     * 加载页面
     */
    public void loadUrl(String url) {
        if (mWebView != null) {
            if (StringUtil.isEmpty(url)) {
                mWebView.loadPage("file:///android_asset/web/error/404.htm");
                return;
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (!StringUtil.isEmpty(url)) {
                    mWebView.loadPage(url);
                } else {
                    mWebView.loadPage("file:///android_asset/web/error/404.htm");
                }
            } else {
                mWebView.loadPage("http://" + url);
            }
        }
    }

    private boolean checkNetwork() {
        boolean isConnected = NetworkChecker.isNetworkAvailable();
        if (isConnected) {
            lyNoNetWork.setVisibility(View.GONE);
            return true;
        } else {
            lyNoNetWork.setVisibility(View.VISIBLE);
            return false;
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // Runs after the base class has handled the message. Code 1 shows the progress bar and 4
        // sets its progress from arg1. Code 2 hides the bar and, if showToolbarTitle allows, puts
        // a non-empty string from obj into the title.
        switch (msg.what) {
            case 1:
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            case 4:
                mProgressBar.setProgress(msg.arg1);
                break;
            case 2:
                mProgressBar.setVisibility(View.GONE);
                if (showToolbarTitle) {
                    toolbarTitle.setVisibility(View.VISIBLE);
                    if (msg.obj != null && !TextUtils.isEmpty((String) msg.obj)) {
                        toolbarTitle.setText((String) msg.obj);
                    }
                } else {
                    toolbarTitle.setVisibility(View.GONE);
                }
                break;
            case R.id.msg_close_activity_webview:
                this.finish();
                break;
            case R.id.msg_refresh_web_reload:
                mWebView.reload();
                // arg1 is changed only after super.dispatchMessage has already handled the
                // message.
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case 8:
                app.recordGA(300025);
                this.finish();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.iv_network_error)
    void clickToCheckNetWork() {
        boolean isConnected = NetworkChecker.isNetworkAvailable();
        if (!isConnected) {
            return;
        } else {
            lyNoNetWork.setVisibility(View.GONE);
            loadUrl(webUrl);
        }
    }

    //收藏操作
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (createMenu) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.news_menu_black_web, menu);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @OnClick(R.id.imgbtn_toolbar_action_back)
    void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field makes loadUrl and onKeyDown skip the destroyed view.
        if (mWebView != null) {
            mWebView.clearFocus();
            mWebView.destroyWeb();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; only with no history, or no view, does the
        // default handling run.
        if (event.KEYCODE_BACK == keyCode && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected DetailInfo createNewsBean() {
        DetailInfo newsBean = new DetailInfo();
        newsBean.setViewType(8);
        newsBean.setDisplayType(9);
        // Copies fromCache as it stands when called, so it is 0 unless parseIntent has already set
        // it.
        newsBean.setFromCache(fromCache);
        return newsBean;
    }
}
