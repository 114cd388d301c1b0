/*
 * Shows the About screen: the app version, update status, contact phone and email, and links to
 * the company site, privacy policy and terms of service. onCreate inflates the layout, binds the
 * views with ButterKnife, and starts an update check. The presenter answers through the
 * UpdateCallback methods, which set the update label and hasUpdate, and the update row only acts
 * once hasUpdate is true. The privacy and terms links need a network connection and read their
 * addresses from the cached cloud config. Repeated quick taps on the app icon toggle a hidden
 * setting.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.presenter.UpdatePresenter;
import com.dalneno.android.busybox.ui.util.ApkInstaller;
import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.dialog.UpdateAlertDialog;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.view.CustomToast;
import com.dalneno.base.android.mob.bean.ClientUpdateBean;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;

public class AboutActivity extends SwipeBackLayoutBase implements UpdatePresenter.UpdateCallback {

    private final static String TAG2 = "AboutActivity";

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;
    @Bind(R.id.about_app_version)
    TextView currentVersionText;      //当前版本号
    @Bind(R.id.about_update_version)
    TextView updateVersionText;       //更新版本号
    @Bind(R.id.about_privacy_text)
    TextView privacyText;             //隐私权政策
    @Bind(R.id.tv_phone)
    TextView tvPhone;                 // 联系我们
    @Bind(R.id.tv_email)
    TextView tvEmail;                 // 邮箱

    private UpdatePresenter presenter;
    private UpdateAlertDialog updateDialog;
    /**
     * Set by onUpdateInfo and cleared by onNoUpdate; until the presenter reports, it stays false
     * and taps on the update row do nothing.
     */
    private boolean hasUpdate;

    /**
     * Tap counter and time of the previous tap in milliseconds, used only by
     * switchCountrySelection.
     */
    private int clickCount = 0;
    private long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind fills the @Bind fields, and
        // setupViewsAndCheckUpdate needs those fields already set.
        setContentView(getLayoutInflater().inflate(R.layout.activity_about, null));
        ButterKnife.bind(this);
        setupViewsAndCheckUpdate();
    }

    private void setupViewsAndCheckUpdate() {

        // setFlags replaces all of the paint's flags with the underline flag, rather than adding
        // it to the current ones.
        privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        presenter = new UpdatePresenter(app, this);
        // The dialog is created before checkUpdate starts, so onUpdateAvailable and onDismiss find
        // it set whenever the presenter calls back.
        updateDialog = new UpdateAlertDialog(this);
        presenter.checkUpdate();
        toolbarTitle.setText(getString(R.string.about_title));
        // The version from the device config is the format argument of the about_app_version
        // string.
        currentVersionText.setText(getString(R.string.about_app_version, app.getDeviceConfig().getVersion()));
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    @OnClick(R.id.about_like_weibo)
    public void enterWeibo() {
        ApkInstaller.getInstance().open(this);
    }

    /***
     * 进入公司官网
     */
    @OnClick(R.id.about_official)
    public void enterOfficial() {
        // startActivity throws when no app can handle the VIEW intent; the catch turns that, or
        // any other exception here, into a toast.
        try {
            String url = "http://www.newsapp.example/";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(this, getString(R.string.no_browser_tips));
        }
    }

    @OnClick(R.id.about_call_phone)
    void callPhone() {
        // The number is whatever the phone view shows; if it is empty the tap does nothing.
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        String phone = tvPhone.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    @OnClick(R.id.about_email)
    void email() {
        // Same pattern as callPhone: the shown address becomes a mailto: URI for ACTION_SENDTO,
        // and an empty view makes the tap do nothing.
        String eMail = tvEmail.getText().toString();
        if (!TextUtils.isEmpty(eMail)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + eMail));
            startActivity(intent);
        }
    }

    @OnClick(R.id.about_update)
    public void click2update() {
        // The tap is handed back to the presenter only after onUpdateInfo has reported a newer
        // version.
        if (hasUpdate) {
            presenter.handleCheckResult();
        }
    }

    @OnClick(R.id.about_privacy_text)
    public void onGotoPrivacyOnBrowser() {
        // With no network, the tap only shows a toast and opens nothing.
        if (!NetworkChecker.isNetworkAvailable()) {
            ToastUtil.show(app, R.string.network_not_available);
            return;
        }
        CloudConfig config = app.getContentModule().getCloudConfigCache().getConfig();
        // If the config cache is still empty, the tap does nothing; unlike click2Terms, this link
        // has no built-in fallback address.
        if (config != null) {
            NewsNavigator.openWebPage("", config.getPrivacy(), false, 0);
        }
    }

    @OnClick(R.id.about_service_terms)
    public void click2Terms() {
        if (!NetworkChecker.isNetworkAvailable()) {
            ToastUtil.show(app, R.string.network_not_available);
            return;
        }
        CloudConfig config = app.getContentModule().getCloudConfigCache().getConfig();
        String url = config != null ? config.getUserService() : null;
        // The built-in terms page is used when the config is missing or its user service address
        // is empty.
        url = TextUtils.isEmpty(url) ? "http://static.newsapp.example/appsource/help/drnews/Terms-of-Service.html" : url;
        NewsNavigator.openWebPage("", url, false, 0);
    }

    @OnClick(R.id.app_icon)
    public void switchCountrySelection() {
        // Hidden switch. Taps no more than 2000 ms apart build up the count, which is shown as a
        // toast from the fourth tap on. The tap after the count reaches 20 shows or hides the
        // country row of the settings and resets the count. That branch skips the time check, so
        // even a slow tap triggers it.
        if (clickCount == 20) {
            app.getSharedPrefManager().toggleHideCountryBtn();
            clickCount = 0;
        } else {
            // The gap is measured from the previous tap, not the first. Example: taps at 0, 1500
            // and 3600 ms give counts 1, 2 and then 1 again, because 3600 − 1500 = 2100 exceeds
            // 2000.
            long curTime = System.currentTimeMillis();
            if (curTime - lastClickTime > 2000) {
                clickCount = 0;
            }
            lastClickTime = curTime;
            clickCount += 1;
            // Counts 1 to 3 stay silent, so a few stray taps on the icon show nothing.
            if (clickCount > 3) {
                CustomToast.makeToast(app, clickCount + "", 500.0).show();
            }
        }
    }

    ////////////////////////update/////////////////////////

    @Override
    public void onUpdateInfo(ClientUpdateBean update) {

        // The presenter calls this when a newer version exists; the label shows that version name
        // in the highlight colour, and hasUpdate enables the update row.
        String version = update.getVersionName();
        updateVersionText.setText(getString(R.string.about_new_version, version));
        updateVersionText.setTextColor(getResources().
                getColor(R.color.about_update_high_light));//设置文字颜色
        hasUpdate = true;
    }

    @Override
    public void onNoUpdate() {
        updateVersionText.setText(getString(R.string.about_update_last));
        updateVersionText.setTextColor(getResources().
                getColor(R.color.color_main_bottom_tab_text));//设置文字颜色
        hasUpdate = false;
    }

    @Override
    public void onUpdateAvailable(ClientUpdateBean update) {
        // Html.fromHtml turns the markup of the update notes into styled text; appending it and
        // calling toString keeps only its plain characters for the dialog message.
        StringBuffer sb = new StringBuffer();
        sb.append(Html.fromHtml(update.getContent()));
        updateDialog.setMessage(sb.toString());
        updateDialog.setRightButtonListener(v -> {
            app.recordGA(600015);
            presenter.installOrDownload();
            // For a forced update (forceUpdate equal to "1") the dialog stays open after the
            // install or download starts; otherwise it closes.
            if (!StringUtil.isEqual(update.getForceUpdate(), "1")) {
                onDismiss();
            }
        });
        updateDialog.setLeftButtonListener(v -> {
            app.recordGA(600016);
            presenter.finish();
            // Declining a forced update also leaves the app through exitApp2; declining an
            // optional one only calls presenter.finish.
            if (StringUtil.isEqual(update.getForceUpdate(), "1")) {
                exitApp2();
            }
        });

        updateDialog.show();
    }

    @Override
    public void onDismiss() {
        updateDialog.dismiss();
    }
}
