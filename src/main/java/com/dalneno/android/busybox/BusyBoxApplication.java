/*
 * Base application that fills the shared device and app configuration at startup, hands out the
 * beans built by its BeanManager, forwards events to StatsAgent, and runs the self-update
 * download. initContextConfig fills the DeviceConfig and then the MobConfig, and both read beans
 * through getBeanManager(). startDownloadUpdate enqueues the APK through UpdateManager and
 * registers one DownloadManagerReceiver. When the matching download completes, the receiver
 * unregisters itself, finds the file and passes it to ApkInstaller only if its package name and
 * signer set match the installed app. The fromMonkey flag set by initOtherStatistics decides which
 * stats bean BeanManager builds.
 */
package com.dalneno.android.busybox;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.analytics.sdk.StatsAgent;
import com.dalneno.android.busybox.bean.DownloadInfo;
import com.dalneno.android.busybox.cache2.RawCache;
import com.dalneno.android.busybox.config.MobConfig;
import com.dalneno.android.busybox.manager.BeanManager;
import com.dalneno.android.busybox.manager.DownloadPathManager;
import com.dalneno.android.busybox.manager.UpdateManager;
import com.dalneno.android.busybox.prefs.ADSharedPrefManager;
import com.dalneno.android.busybox.prefs.SharedPrefManager;
import com.dalneno.android.busybox.stats.StatsLifecycle;
import com.dalneno.android.busybox.task.ServiceWrapper;
import com.dalneno.android.busybox.task.TaskMarkPool;
import com.dalneno.android.busybox.ui.util.ApkInstaller;
import com.dalneno.android.busybox.util.ManifestMetaData;
import com.dalneno.android.busybox.util.validator.UrlValidator;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.config.DeviceConfig;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.util.DeviceUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

public abstract class BusyBoxApplication<B, C, D, E, F, G, H> extends AMApplication {
    /**
     * Set only by initOtherStatistics and read through isFromMonkey, which BeanManager checks when
     * it builds the StatsLifecycle bean.
     */
    private boolean fromMonkey;
    /**
     * Non-null only while a registered receiver waits for the update download; registerReceiver
     * uses it to avoid a second registration, and onReceive clears it.
     */
    private DownloadManagerReceiver mDownloadManagerReceiver;

    /**
     * The field is assigned before getReport, so if the stats bean is first created by this call,
     * BeanManager sees the new flag; getReport runs whatever the flag is.
     */
    public void initOtherStatistics(boolean fromMonkey) {
        this.fromMonkey = fromMonkey;
        getReport();

        if (!fromMonkey) {
            sendCustomCampaignUrl();
        }

    }

    private void sendCustomCampaignUrl() {

    }

    @Override
    protected void initContextConfig() throws Exception {
        // Device config is filled first; an exception in initDeviceConfig leaves initContextConfig
        // before MobConfig is touched.
        initDeviceConfig(getDeviceConfig());
        initBusyBoxMobConfig((MobConfig) getMobConfig());
    }

    private void initDeviceConfig(DeviceConfig config) throws Exception {
        SharedPrefManager sharedManager = getSharedManager();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        config.setSimId(telephonyManager.getSubscriberId());
        // The IMEI is cached in shared prefs: it is read from TelephonyManager only while the
        // stored value is null, then stored and reused on later starts.
        String imei = sharedManager.getImei();
        if (imei == null) {
            imei = telephonyManager.getDeviceId();
            sharedManager.setImei(imei);
        }
        config.setImei(imei);

        // Only the MAC lookup is guarded: an exception there is printed and the MAC stays unset,
        // while a failure in any later step ends the whole method.
        try {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            config.setMac(wifiInfo.getMacAddress());

        } catch (Exception e) {
            e.printStackTrace();
        }
        config.setModel(Build.MODEL);
        config.setBrand(Build.BRAND);
        // The SIM operator name is URL-encoded as UTF-8, so a space in the name becomes '+'.
        config.setCarrier(URLEncoder.encode(((TelephonyManager) getSystemService(
                Context.TELEPHONY_SERVICE)).getSimOperatorName(), "UTF-8"));

        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        // Falls back to version "1.0" and code 1 when no package info comes back.
        if (packageInfo != null) {
            config.setVersion(packageInfo.versionName);
            config.setVersionCode(packageInfo.versionCode);
        } else {
            config.setVersion("1.0");
            config.setVersionCode(1);
        }

        config.setFirmware(Build.VERSION.RELEASE);
        config.setSdkVersion(Build.VERSION.SDK);
        String usingAbi = Build.CPU_ABI;

        // A blank primary ABI becomes "" and a blank secondary becomes null, so the result is
        // either "primary" or "primary|secondary", e.g. "arm64-v8a|armeabi-v7a".
        if (null == usingAbi || usingAbi.trim().length() == 0) {
            usingAbi = "";
        }

        String androidExAbi = DeviceUtil.getSecondaryAbi();
        if (null == androidExAbi || androidExAbi.trim().length() == 0) {
            androidExAbi = null;
        }

        if (null == androidExAbi) {
            config.setAbi(usingAbi);
        } else {
            config.setAbi(usingAbi + "|" + androidExAbi);
        }

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Width and height of the default display in pixels, e.g. "1080*1920".
        config.setResolution(dm.widthPixels + "*" + dm.heightPixels);
        config.setDensity(String.valueOf(DeviceUtil.getDensity(dm)));
        config.setGoogleAdvertId(getADSharedPrefManager().getGoogleAdvertId());
        // Offset from UTC in milliseconds at this moment, daylight saving included, e.g. 28800000
        // for UTC+8.
        config.setTimeZoneOffset(TimeZone.getDefault().getOffset(System.currentTimeMillis()));
        config.setAndroidId(Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * Fills the app-level MobConfig with the app ID from manifest metadata, the key, a language
     * tag and the channel reported by StatsAgent.
     */
    private void initBusyBoxMobConfig(MobConfig mobConfig) {
        if (!isFromMonkey()) {
            getReport();
        }

        Locale locale = getResources().getConfiguration().locale;
        mobConfig.setAppId(ManifestMetaData.getString(this, "APP_ID"));
        mobConfig.setAppKey("YOUR_APP_KEY");
        // Language then country joined by a dash, e.g. "en-US"; a locale without a country gives
        // "en-".
        mobConfig.setLanguage(locale.getLanguage() + "-" + locale.getCountry());
        mobConfig.setChannel(StatsAgent.getChannel(this));
        String channelId = StatsAgent.getChannelId(this);
        // A null or empty channel ID maps to 0; a non-numeric one makes parseInt throw
        // NumberFormatException, which escapes initContextConfig.
        mobConfig.setChannelId(TextUtils.isEmpty(channelId) ? 0 : Integer.parseInt(channelId));
    }

    @Override
    public TaskMarkPool getTaskMarkPool() {
        // Each bean accessor casts the base bean manager to this package's BeanManager, so
        // getBeanManager must return that subclass or a ClassCastException follows.
        return ((BeanManager) getBeanManager()).getTaskMarkPool();
    }

    @Override
    public ServiceWrapper getServiceWrapper() {
        return ((BeanManager) getBeanManager()).getServiceWrapper();
    }

    public StatsLifecycle getReport() {
        return ((BeanManager) getBeanManager()).getReport();
    }

    public SharedPrefManager getSharedManager() {
        return ((BeanManager) getBeanManager()).getSharedManager();
    }

    public ADSharedPrefManager getADSharedPrefManager() {
        return ((BeanManager) getBeanManager()).getADSharedPrefManager();
    }

    public RawCache getBusyBoxRawCache() {
        return ((BeanManager) getBeanManager()).getBusyBoxRawCache();
    }

    public UrlValidator getUrlValidator() {
        return ((BeanManager) getBeanManager()).getUrlValidator();
    }

    @Keep
    public void recordGA(final String category, final String action, final String label) {
        boolean isDebug = MobLog.DEBUG;
        if (isDebug) {
            Log.i(category, action + ":" + label);
        }
    }

    /**
     * Sends the event to StatsAgent; any exception is printed and swallowed, so callers never see
     * a reporting failure.
     */
    @Keep
    public void recordGA(final int eventId) {
        try {
            StatsAgent.onEvent(this, eventId);
            boolean isDebug = MobLog.DEBUG;
            if (isDebug) {
                Log.i("recordGA", "eventId:" + eventId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as the single-argument form, with a label attached to the event.
     */
    @Keep
    public void recordGA(final int eventId, final String label) {
        try {
            StatsAgent.onEvent(this, eventId, label);
            boolean isDebug = MobLog.DEBUG;
            if (isDebug) {
                Log.i("recordGA", "eventId:" + eventId + ",label:" + label);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isFromMonkey() {
        return fromMonkey;
    }

    public UpdateManager getUpdateManager() {
        return ((BeanManager) getBeanManager()).getUpdateManager();
    }

    public DownloadPathManager getBusyBoxManager() {
        return ((BeanManager) getBeanManager()).getBusyBoxManager();
    }

    /**
     * The download is enqueued first, so UpdateManager's current info and ID are set before any
     * completion can be matched. A second call while one is pending replaces the current info but
     * keeps the single receiver.
     */
    public void startDownloadUpdate(String downloadUrl) {
        getUpdateManager().startDownload(new DownloadInfo(downloadUrl));
        registerReceiver();
    }

    /**
     * The receiver is registered once and stays registered until the current update completes.
     */
    private void registerReceiver() {
        if (mDownloadManagerReceiver != null) {
            return;
        }
        mDownloadManagerReceiver = new DownloadManagerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(mDownloadManagerReceiver, filter);
    }

    /**
     * Hears every DOWNLOAD_COMPLETE broadcast while registered, but acts only on the one whose ID
     * equals the current update's.
     */
    public class DownloadManagerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // -1 is the default used when the broadcast carries no download ID.
            if (downloadId == -1) {
                return;
            }

            final DownloadInfo info = getUpdateManager().getCurrentInfo();
            // Completions of other downloads, or of an update replaced by a later
            // startDownloadUpdate, are ignored and the receiver stays registered.
            if (info == null || info.getDownloadId() != downloadId) {
                return;
            }
            // Unregistering and clearing the field before the checks lets a later
            // startDownloadUpdate register afresh even if this file is rejected.
            BusyBoxApplication.this.unregisterReceiver(this);
            mDownloadManagerReceiver = null;
            // The file name is the same last URL segment UpdateManager gave as the destination
            // name; the directory comes from DownloadPathManager.
            File savedFile = info.getSavedFile(getBusyBoxManager().getDownloadDir());
            // Installs only an existing regular file that passes the signature check; otherwise
            // nothing happens and no retry follows.
            if (savedFile.exists() && savedFile.isFile() && isSignedAsThisApp(savedFile)) {
                ApkInstaller.install(savedFile);
            }
        }
    }

    /**
     * True only when the archive parses, declares this app's package name, and has a signer set
     * equal to the installed app's. The sets are compared as sets, so order and duplicates don't
     * matter. Both must be non-empty, and any exception yields false.
     */
    private boolean isSignedAsThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    protected void dynamicRegisterReceiver() {

    }

    protected void dynamicUnregisterReceiver() {

    }

    public void recordScreenTrail(String name) {

    }
}
