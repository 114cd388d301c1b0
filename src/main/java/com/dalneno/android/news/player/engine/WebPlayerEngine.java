/*
 * Plays video in a WebView that loads videoUrl as a page and controls it by running the page's
 * playVideo, pauseVideo and getCurrentPositionFromService functions. The page reports back through
 * WebBridge: onStateChange maps state names to status messages, and getCurrentPositionFromClient
 * returns the saved position. While playing on API 19 and later, progressHandler reads the page
 * position every 10 seconds and saves it in the module's raw cache under videoUrl, so play() can
 * resume from it; finish() resets it to 0. The lifecycle callbacks switch between the live web
 * view and a snapshot image with a play flag and a loading view.
 */
package com.dalneno.android.news.player.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.R;
import com.dalneno.android.news.player.utils.PlayerUtils;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * 使用WebView播放视频的引擎
 */
public class WebPlayerEngine extends BasePlayerEngine implements View.OnClickListener {
    private WebView webView;
    private ImageView flagView;
    private ImageView snapshotView;
    private TextView durationView;
    private View loadingView;
    /**
     * Set when a page load is issued and cleared in destroy(); load() uses it to reuse the page,
     * and onPause uses it to choose the web view or the snapshot.
     */
    private boolean webLoaded = false;
    /**
     * Built on the main looper, because evaluateJavascript must run on the WebView's UI thread.
     */
    private Handler progressHandler;

    public WebPlayerEngine(CommonInfoView view, PlayerModule module) {
        super(view, module);

        // Every view except durationView is used later without a null check, so the layout must
        // contain them.
        webView = (WebView) infoView.findViewById(R.id.player_engine);
        flagView = (ImageView) infoView.findViewById(R.id.player_flag);
        snapshotView = (ImageView) infoView.findViewById(R.id.player_snapshot);
        durationView = (TextView) infoView.findViewById(R.id.tv_video_duration);
        loadingView = infoView.findViewById(R.id.player_loading);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The condition is greater than 17, so API 17 devices keep the default gesture
        // requirement.
        if (Build.VERSION.SDK_INT > 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        flagView.setOnClickListener(this);

        // The page calls the bridge methods under this fixed JavaScript name.
        webView.addJavascriptInterface(new WebBridge(), "FacebookPlayerWebBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures set the error status; failed sub-resources are ignored.
                // This overload is called only on API 23 and later.
                if (request.isForMainFrame()) {
                    setStatus(R.id.msg_player_status_error);
                }
            }

            @Override
            public void onReceivedSslError(final WebView webView, final SslErrorHandler handler, SslError sslError) {
                // A dialog needs an Activity context; without one the load is cancelled at once
                // and the error status is set.
                Context context = AMApplication.getInstance().getMWindowToken();
                if (context == null || !(context instanceof Activity)) {
                    handler.cancel();
                    setStatus(R.id.msg_player_status_error);
                    return;
                }

                // Any primary error not matched below keeps this generic text.
                String message = "SSL Certificate error.";
                switch (sslError.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                }

                message += " The video is not loaded.";


                AlertDialog.Builder builder = new AlertDialog.Builder(AMApplication.getInstance().getMWindowToken());
                builder.setTitle("SSL Certificate Error");
                builder.setMessage(message);
                // Both buttons cancel the handler, so the page never loads past a certificate
                // error.
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });

                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();

                // Sent as soon as the dialog is shown, not after the user answers it.
                infoView.sendEmptyMessage(R.id.msg_player_web_ssl_error);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
        });

        progressHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any message runs one poll. The result arrives later through the callback, so the
                // reschedule below depends only on the status at poll time.
                if (Build.VERSION.SDK_INT >= 19) {
                    if (MobLog.DEBUG) {
                        MobLog.e("player-engine", this + "==start fetch progress=>");
                    }
                    webView.evaluateJavascript("javascript:getCurrentPositionFromService()", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object o) {
                            // evaluateJavascript returns the result encoded as JSON; a number such
                            // as 12345.6 parses and is saved as 12345, while "null" or a quoted
                            // string fails to parse and is swallowed.
                            onProgressValue((String) o);
                        }

                        public void onProgressValue(String valueStr) {
                            try {
                                float value = Float.valueOf(valueStr);
                                if (MobLog.DEBUG) {
                                    MobLog.e("player-engine", this + "==end fetch progress=>" + value);
                                }
                                playerModule.getPlayerRawCache().saveValue(videoUrl, (int) value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Reschedules itself every 10 seconds only while the status is playing; pause,
                    // stop and destroy remove pending polls with removeMessages(2).
                    if (status == R.id.msg_player_status_playing) {
                        progressHandler.sendEmptyMessageDelayed(2, 10000);//10s check
                    }
                }
            }
        };

    }

    @Override
    public void load() {
        super.load();
        // The engine registers even when the web view is detached and load() returns early without
        // a status.
        shellPlayer.register(this);
        if (webView.getParent() == null) {
            return;
        }

        setStatus(R.id.msg_player_status_buffering);
        // A second load of the same URL after a page load only calls play(); otherwise the page is
        // loaded fresh.
        if (webLoaded && !TextUtils.isEmpty(webView.getUrl()) && webView.getUrl().equals(videoUrl)) {
            play();
        } else {
            webLoaded = true;
            webView.loadUrl(videoUrl);
        }
    }

    @Override
    public void play() {
        // The cached value is put into the script as an integer, so a stored 45000 becomes
        // javascript:playVideo(45000).
        int ms = playerModule.getPlayerRawCache().getValue(videoUrl);
        webView.loadUrl("javascript:playVideo(" + ms + ")");
    }

    @Override
    public void pause() {
        super.pause();
        // Status is set before the detached check, so a detached view is still marked paused.
        setStatus(R.id.msg_player_status_paused);
        if (webView.getParent() == null) {
            return;
        }
        webView.loadUrl("javascript:pauseVideo()");
        progressHandler.removeMessages(2);
    }

    @Override
    public void stop() {
        super.stop();
        setStatus(R.id.msg_player_status_stop);
        if (webView.getParent() == null) {
            return;
        }
        webView.loadUrl("javascript:pauseVideo()");
        webView.stopLoading();
        progressHandler.removeMessages(2);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unlike pause() and stop(), this runs the page commands even if the web view has no
        // parent.
        shellPlayer.unregister(this);
        setStatus(R.id.msg_player_status_stop);
        webView.loadUrl("javascript:pauseVideo()");
        webView.stopLoading();
        webView.clearHistory();
        webView.clearCache(true);
        webView.destroyDrawingCache();
        webLoaded = false;
        progressHandler.removeMessages(2);
    }

    @Override
    public void onError() {
        super.onError();
        loadImage(imageUrl, snapshotView);
        updateDuration();
        try {
            // The toast is wrapped so a failure to show it does not stop the views below from
            // updating.
            Toast.makeText(infoView.getContext(), R.string.player_failure_option, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        flagView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        snapshotView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        loadImage(imageUrl, snapshotView);
        updateDuration();
        flagView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        snapshotView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        loadingView.setVisibility(View.GONE);
        // If a page was loaded, the paused web view stays visible; otherwise the snapshot and play
        // flag are shown.
        if (webLoaded) {
            flagView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            snapshotView.setVisibility(View.GONE);

            if(durationView != null){
                durationView.setVisibility(View.INVISIBLE);
            }
        } else {
            flagView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            snapshotView.setVisibility(View.VISIBLE);
            updateDuration();
        }
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
        snapshotView.setVisibility(View.GONE);
        flagView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        if(durationView != null){
            durationView.setVisibility(View.INVISIBLE);
        }

        // Polling starts only on API 19 and later, where evaluateJavascript exists.
        if (Build.VERSION.SDK_INT >= 19) {
            progressHandler.sendEmptyMessageDelayed(2, 10000);//10s check
        }
    }

    @Override
    public void onLoading() {
        super.onLoading();
        snapshotView.setVisibility(View.VISIBLE);
        flagView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        if(durationView != null){
            durationView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onWait() {
        super.onWait();
        flagView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        snapshotView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        updateDuration();
    }

    private void updateDuration() {
        // Hides the label when thumbUrl is empty and shows that text otherwise.
        if (TextUtils.isEmpty(thumbUrl) || durationView == null) {
            if (durationView != null) {
                durationView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        durationView.setVisibility(View.VISIBLE);
        durationView.setText(thumbUrl);
    }

    @Override
    public void finish() {
        super.finish();
        // Resets the saved position to 0, so the next play() starts from the beginning.
        playerModule.getPlayerRawCache().saveValue(videoUrl, 0);
    }

    /**
     * WAITING counts as playing and STOP as paused; any other value keeps the current status, so
     * the caller may post it again.
     */
    private int mapStatus(WebPlayerStatus status) {
        int s = this.status;
        switch (status) {
            case WAITING:
            case PLAYING:
                s = R.id.msg_player_status_playing;
                break;
            case PAUSE:
            case STOP:
                s = R.id.msg_player_status_paused;
                break;
            case DONE:
                s = R.id.msg_player_status_ended;
                break;
            case LOADING:
                s = R.id.msg_player_status_buffering;
                break;
        }
        return s;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.player_flag) {
            infoView.sendEmptyMessage(R.id.msg_player_action_load);
        }
    }

    public class WebBridge {

        /**
         * Called by page script on a WebView background thread, not the main thread.
         */
        @JavascriptInterface
        public void onStateChange(String states) {
            if (MobLog.DEBUG) {
                MobLog.e("player-engine", this + "==onStateChange=>" + states);
            }
            try {
                int s = mapStatus(WebPlayerStatus.getInstance(states));
                // Once the status is stop, page reports are ignored, so callbacks that arrive
                // after stop() or destroy() post nothing.
                if (status != R.id.msg_player_status_stop) {
                    infoView.sendEmptyMessage(s);
                }
            } catch (Exception e) {
                // Any failure while mapping the state string posts the error status.
                infoView.sendEmptyMessage(R.id.msg_player_status_error);
            }
        }


        @JavascriptInterface
        public int getCurrentPositionFromClient() {
            if (MobLog.DEBUG) {
                MobLog.e("player-engine", this + "==getCurrentPositionFromClient=>");
            }
            // Returns the same cached value that play() passes to the page.
            long position = playerModule.getPlayerRawCache().getValue(videoUrl);
            return (int) position;
        }
    }
}
