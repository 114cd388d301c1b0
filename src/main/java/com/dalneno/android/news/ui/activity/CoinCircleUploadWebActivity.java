/*
 * Hosts a web page in a CoinCircleUploadWeb view and lets the page ask for an image to upload.
 * onCreate binds views, sets up the toolbar, then reads the intent. The URL comes from the
 * "webUrl" extra or, failing that, the "url" query parameter of the intent's data URI, and it
 * loads only if the network check passes. loadUrl installs a WebCall that keeps the page's
 * file-chooser callback and launches an image chooser. onActivityResult hands the picked URI back
 * through that callback. Messages to dispatchMessage show, advance and hide the progress bar, set
 * the title, reload the page or close the screen.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.webview.CoinCircleUploadWeb;
import com.dalneno.android.news.ui.webview.callback.WebCall;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;

public class CoinCircleUploadWebActivity extends SwipeBackLayoutBase {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    Button toolbarTitle;
    @Bind(R.id.webView)
    CoinCircleUploadWeb mWebView;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.no_network)
    LinearLayout lyNoNetWork;

    private boolean showToolBarTitle;
    private String webUrl;

    /**
     * Holds the single-URI callback answered by request code 1 in onActivityResult. Nothing in
     * this class assigns it.
     */
    public ValueCallback<Uri> uploadCallback;
    /**
     * Set by openImageChooser and cleared once onActivityResult has answered it, so each page
     * request gets exactly one reply.
     */
    public ValueCallback<Uri[]> uploadCallbackArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_circle_web);
        ButterKnife.bind(this);
        setupToolbar();
        loadIntentData();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // This runs before loadIntentData has read the showToolBarTitle extra, so the flag is
        // still false here and the title ends up GONE. dispatchMessage case 2 is what can show it
        // later.
        showTitle();
    }

    private void showTitle() {
        String title = getIntent().getStringExtra("title");
        if (showToolBarTitle && !TextUtils.isEmpty(title)) {
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarTitle.setText(title);
        } else {
            toolbarTitle.setVisibility(View.GONE);
        }
    }

    protected void loadIntentData() {
        Intent intent = getIntent();
        if (intent == null) return;
        showToolBarTitle = intent.getBooleanExtra("showToolBarTitle", false);
        webUrl = intent.getStringExtra("webUrl");
        // When no "webUrl" extra is given, a data URI whose query holds url=... supplies the
        // address instead. webUrl stays null if neither source has one.
        if (TextUtils.isEmpty(webUrl)) {
            Uri uri = intent.getData();
            if (uri != null) {
                webUrl = uri.getQueryParameter("url");
            }
        }

        // With no network the no-network panel is shown and nothing loads. Tapping the retry image
        // later reloads the stored webUrl.
        if (checkNetwork()) {
            loadUrl(webUrl);
        }
    }

    /**
     * Does nothing once mWebView is null, which is the case after onDestroy. An empty or null url
     * loads the bundled 404 page and returns before any WebCall is set.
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

            // Every loadUrl call replaces the page's file-chooser hook. A request from the page
            // lands in openImageChooser.
            mWebView.setWebCall(new WebCall() {
                @Override
                public void openFileChooser(ValueCallback<Uri[]> uploadMsgArray) {
                    openImageChooser(uploadMsgArray);
                }
            });
        }
    }

    /**
     * Request code 2 routes the result to the array branch of onActivityResult. The chooser offers
     * only openable content of type image.
     */
    private void openImageChooser(ValueCallback<Uri[]> uploadMsgArray) {
        uploadCallbackArray = uploadMsgArray;
        Intent chooser;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooser, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each branch answers its callback once and then nulls it. If the pick is cancelled or has
        // no data, code 1 receives null and code 2 receives an empty array.
        if (requestCode == 1) {
            if (null == uploadCallback) return;
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        } else if (requestCode == 2) {
            if (null == uploadCallbackArray) return;
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            if (result != null) {
                uploadCallbackArray.onReceiveValue(new Uri[]{result});
            } else {
                uploadCallbackArray.onReceiveValue(new Uri[]{});
            }
            uploadCallbackArray = null;
        }
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }


    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 1:
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            // The title text changes only when obj is a non-empty String. Otherwise the previous
            // text stays, but visibility still follows showToolBarTitle.
            case 2:
                mProgressBar.setVisibility(View.GONE);
                if (showToolBarTitle) {
                    toolbarTitle.setVisibility(View.VISIBLE);
                    if (msg.obj != null) {
                        if (!TextUtils.isEmpty((String) msg.obj))
                            toolbarTitle.setText((String) msg.obj);
                    }
                } else {
                    toolbarTitle.setVisibility(View.GONE);
                }
                break;
            case 4:
                // arg1 carries the progress value passed straight to the progress bar.
                int progress = msg.arg1;
                mProgressBar.setProgress(progress);
                break;
            case R.id.msg_close_activity_webview:
                finish();
                break;
            case 8:
                app.recordGA(300025);
                finish();
                break;
            case R.id.msg_refresh_web_reload:
                mWebView.reload();
                msg.arg1 = R.id.msg_mob_message_end;
                break;
        }
    }

    private boolean checkNetwork() {
        if (!NetworkChecker.isNetworkAvailable()) {
            lyNoNetWork.setVisibility(View.VISIBLE);
            return false;
        } else {
            lyNoNetWork.setVisibility(View.GONE);
            return true;
        }
    }

    @OnClick(R.id.no_network_image_click)
    void clickToCheckNetWork() {
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        lyNoNetWork.setVisibility(View.GONE);
        loadUrl(webUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the web view's history. Only when there is none
        // does the activity's own back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled after destroyWeb, so the mWebView null checks in loadUrl and
        // onKeyDown skip the view from then on.
        if (mWebView != null) {
            mWebView.clearFocus();
            mWebView.destroyWeb();
            mWebView = null;
        }
    }

}
