/*
 * Runs the cloud-config and country-switch flow for news channels as a chain of task results.
 * switchCountry clears the country cache when the current country is valid and otherwise goes
 * straight to fetchCloudConfig; a cleared cache also leads to the config fetch, whose result picks
 * and saves the current country. When refreshAfterLoad is set, that country's flash and server
 * channel lists are requested. A loaded server list triggers the local user channel list, whose
 * status picks the switch success or failure message. loadLocalChannels runs only the config step,
 * without the refresh.
 */
package com.dalneno.android.news.presenter;

import android.support.annotation.NonNull;

import com.dalneno.android.busybox.presenter.info.CommonInfoPresenter;
import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.storage.ContentPrefs;
import com.dalneno.android.contentsdk.task.ContentTask;
import com.dalneno.android.contentsdk.task.FetchCloudConfigTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalUserChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestNewsFlashChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestServerChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.local.ClearCountryCacheTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkChecker;

/**
 * 国家频道Loader
 */

public class CountryChannelLoader extends CommonInfoPresenter implements TaskResultListener {
    private NewsApplication app;
    private ContentModule contentModule;
    private ContentPrefs countryPrefManager;

    private ContentTask serviceWrapper;
    /**
     * Set only by switchCountry; it tells the config result to go on and load channels for the
     * chosen country.
     */
    private boolean refreshAfterLoad = false;

    private ATaskMark configTaskMark;
    private ATaskMark channelTaskMark;
    /**
     * Holds the pool's clear-country-cache mark; its status also gates loadLocalChannels.
     */
    private ATaskMark localChannelMark;

    public CountryChannelLoader(@NonNull NewsApplication app) {
        this.app = app;
        this.contentModule = app.getContentModule();
        this.countryPrefManager = contentModule.getNewsContentSharedPrefManager();
        this.serviceWrapper = contentModule.getNewsServiceWrapper();
        this.configTaskMark = contentModule.getNewsTaskMarkPool().getFetchCloudConfigTaskMark();
        this.channelTaskMark = contentModule.getNewsTaskMarkPool().getServerChannelListTaskMark();
        this.localChannelMark = contentModule.getNewsTaskMarkPool().getClearCountryCacheTaskMark();
    }

    /**
     * 请求云端配置
     */
    public void loadLocalChannels() {
        refreshAfterLoad = false;
        // The config is fetched only when the clear-cache mark's status is not 0; with status 0
        // the call does nothing.
        if (localChannelMark.getTaskStatus() != 0)
            serviceWrapper.fetchCloudConfig(this, configTaskMark);
    }

    /**
     * 切换国家
     */
    public void switchCountry() {
        // The config update message is sent before any work starts and again once the config
        // result is handled.
        app.handleMobEmptyMessage(R.id.msg_news_config_http_update);
        refreshAfterLoad = true;
        CountryInfo currentCountry = countryPrefManager.getCurrentCountry();

        // A valid current country has its cache cleared first; an invalid one skips clearing and
        // goes straight to the config fetch.
        if (!contentModule.getNewsContentManager().isInvalidCountry(currentCountry))
            serviceWrapper.clearCountryCache(this, localChannelMark);
        else
            fetchCloudConfig();
    }

    private void fetchCloudConfig() {
        // Without a network the switch fails at once and no config request is made.
        if (NetworkChecker.isNetworkAvailable()) {
            dispatchWhat(R.id.msg_switch_country_loading);

            // A config mark already at status 0 is replayed through receiveResult instead of
            // fetching again, so the config already in the cache is reused.
            if (configTaskMark.getTaskStatus() != 0)
                serviceWrapper.fetchCloudConfig(this, configTaskMark);
            else
                receiveResult(configTaskMark, null, null);
        } else
            dispatchWhat(R.id.msg_switch_country_failed);
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException exception, Object result) {
        if (mark instanceof ClearCountryCacheTaskMark) {
            switch (mark.getTaskStatus()) {
                case 0:
                    // A failure while clearing the channel list cache is printed and ignored, so
                    // the config fetch still runs.
                    try {
                        app.getContentModule().getChannelListCache().clearCache();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fetchCloudConfig();
                    break;
                // Only status 2 reports failure; any other status besides 0 does nothing.
                case 2:
                    dispatchWhat(R.id.msg_switch_country_failed);
                    break;
            }
        } else if (mark instanceof FetchCloudConfigTaskMark) {
            // 更新失败，使用默认国家
            if (mark.getTaskStatus() != 0) {
                // Any non-zero config status falls back to the fixed default country, saved over
                // the current one.
                CountryInfo countryInfo = defaultCountry();
                countryPrefManager.saveCurrentCountry(countryInfo);
                // 使资讯和频道分类刷新
                app.handleMobEmptyMessage(R.id.msg_news_config_http_update);

                if (refreshAfterLoad)
                    loadNewsFlash(countryInfo);
            } else {
                // Starts from the saved country, which is replaced only when the content manager
                // reports it invalid.
                CountryInfo countryInfo = countryPrefManager.getCurrentCountry();
                CloudConfig cloudConfig = contentModule.getCloudConfigCache().getConfig();

                // 更新配置
                if (cloudConfig != null) {
                    // Only when a config is present are these messages sent and the pull and
                    // source cycles updated.
                    app.handleMobEmptyMessage(R.id.msg_cloud_task_end);
                    app.getSharedPrefManager().setMsgPullCycle(cloudConfig.getMsgPullCycle());
                    app.getSharedPrefManager().setMsgSourceCycle(cloudConfig.getPushSourceTime());
                    app.handleMobEmptyMessage(R.id.msg_fetch_market_js);
                }

                // For an invalid saved country, a config flagging an update and carrying a country
                // supplies it; any other config gives the default country. With no config the
                // result is null, which keeps the saved country and skips channel loading.
                if (contentModule.getNewsContentManager().isInvalidCountry(countryInfo)) {
                    if (cloudConfig != null) {
                        // 检查国家是否更新
                        if (cloudConfig.isCountryNeedUpdate()) {
                            // The update flag is only ever set to true here, never cleared.
                            app.getSharedPrefManager().setCountryNeedUpdate(true);
                        }

                        if (cloudConfig.isCountryNeedUpdate() && cloudConfig.getCountryInfo() != null)
                            countryInfo = cloudConfig.getCountryInfo();    // 请求接口返回国家
                        else
                            countryInfo = defaultCountry();    // 使用默认国家
                    } else {
                        countryInfo = null;    // 不刷新频道
                    }
                }
                // 更新位置
                if (countryInfo != null) countryPrefManager.saveCurrentCountry(countryInfo);
                // 使资讯和频道分类刷新
                app.handleMobEmptyMessage(R.id.msg_news_config_http_update);

                if (MobLog.DEBUG) MobLog.d("vv", "request channel list");

                // Channels load only during a switch and only when a country was chosen.
                if (refreshAfterLoad && countryInfo != null)
                    loadNewsFlash(countryInfo);
            }
        }
        // 加载服务端频道
        else if (mark instanceof RequestServerChannelListTaskMark) {
            // A failed server list ends the switch; a loaded one moves on to the local user list,
            // whose result sends the final message.
            if (mark.getTaskStatus() != 0) {
                dispatchWhat(R.id.msg_switch_country_failed);
            } else {
                RequestLocalUserChannelListTaskMark
                        listTaskMark = app.getContentModule().getNewsTaskMarkPool().getLocalUserChannelListTaskMark();

                serviceWrapper.requestLocalUserChannelList(this, listTaskMark);
            }
        }
        // 请求本地用户频道
        else if (mark instanceof RequestLocalUserChannelListTaskMark) {
            // A failed local user list sends the failure message.
            if (mark.getTaskStatus() == 0) {
                dispatchWhat(R.id.msg_switch_country_success);
            } else {
                dispatchWhat(R.id.msg_switch_country_failed);
            }
        }
    }

    /**
     * Builds a new object on each call; used whenever the config fails or gives no usable country.
     */
    private CountryInfo defaultCountry() {
        CountryInfo defaultCountry = new CountryInfo();
        defaultCountry.setCountryCode("CN");
        defaultCountry.setLanguage("ZH");
        defaultCountry.setName("China");
        return defaultCountry;
    }

    private void loadNewsFlash(CountryInfo countryInfo) {
        String countryCode = countryInfo.getCountryCode();
        RequestNewsFlashChannelListTaskMark flashTaskMark = contentModule.getNewsTaskMarkPool().getRequestNewsFlashChannelListTaskMark();
        // Both requests report back here, but only the server list mark has a branch in
        // receiveResult, so the flash result causes nothing.
        serviceWrapper.requestNewsFlashChannelList(this, flashTaskMark, countryCode, 5);
        serviceWrapper.requestServerChannelList(this, channelTaskMark, countryCode, 4);
    }
}
