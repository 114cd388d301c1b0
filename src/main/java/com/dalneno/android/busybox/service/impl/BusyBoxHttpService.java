/*
 * Performs the app's network calls: submitting feedback, checking for client updates, and fetching
 * and caching spread ads. Feedback and update checks build a request from BusyBoxProtocolFactory,
 * fetch the bytes with requestServiceResource and parse them. Spread ads are fetched by
 * SpreadAdTask, and their image is saved through Glide. Request errors reach callers as
 * ActionException.
 */
package com.dalneno.android.busybox.service.impl;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.dalneno.ad.bean.ScreenshotBean;
import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.android.busybox.service.AbstractBusyBoxHttpService;
import com.dalneno.android.busybox.ui.helper.SpreadAdTask;
import com.dalneno.android.busybox.util.ImageSizes;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.ClientUpdateBean;
import com.dalneno.base.android.mob.parser.ActionResponseParser;
import com.dalneno.base.android.mob.parser.ClientUpdateParser;
import com.dalneno.base.android.mob.service.ActionException;

import java.io.File;
import java.util.List;

public class BusyBoxHttpService extends AbstractBusyBoxHttpService {
    private static final String TAG = "BusyBoxHttpService";
    private static final String BASE_DOMAIN = "";
    private BusyBoxProtocolFactory protocolFactory;
    private BusyBoxApplication mBusyBoxApplication;

    public BusyBoxHttpService(AMApplication application,
                              BusyBoxProtocolFactory protocolFactory) {
        super(application, protocolFactory);
        this.protocolFactory = protocolFactory;
        mBusyBoxApplication = (BusyBoxApplication) application;
    }

    @Override
    protected String getDefaultHostUrl() {
        return BASE_DOMAIN;
    }


    /**
     * Returns true once the request and the parse finish without throwing; any failure reaches the
     * caller as an exception instead.
     */
    public boolean feedback(String content, String contact) throws ActionException {
        byte[] resultBytes = requestServiceResource(protocolFactory.feedback(
                content, contact));
        ActionResponseParser jsonResult = new ActionResponseParser();
        jsonResult.parserJson(resultBytes);
        return true;
    }

    public ClientUpdateBean checkClientUpdateDownload() throws ActionException {
        // Sends the running app's package name with the request and returns whatever update info
        // the parser extracted from the response.
        byte[] resultBytes = requestServiceResource(protocolFactory.checkClientUpdateDownload(
                imContext.getPackageName()));
        ClientUpdateParser parser = new ClientUpdateParser();
        parser.parserJson(resultBytes);
        return parser.getUpdateInfo();
    }

    public void fetchSpreadAdvertising(String location) throws ActionException {
        new SpreadAdTask(mBusyBoxApplication, location).fetch();
    }

    /**
     * 下载广告图片
     *
     * @param nativeAd 广告
     * @return 图片本地路径，失败返回空串
     * @throws ActionException
     */
    public String saveSpreadAdvertisingInfoAndPicture(NativeAd nativeAd) throws ActionException {
        try {
            // Only the first screenshot is used; an empty list or an empty URL falls through to
            // the empty string.
            List<ScreenshotBean> screenshotBeanList = nativeAd.getScreenshots();
            if (!screenshotBeanList.isEmpty()) {
                String imageUrl = screenshotBeanList.get(0).getSrc();
                if (!TextUtils.isEmpty(imageUrl)) {
                    // get blocks until Glide has fetched the image at the spread ad size, so this
                    // call must run off the main thread.
                    File imageFile = Glide.with(AdSystemValue.mContext).load(imageUrl).downloadOnly(ImageSizes.getSpreadAdWidth(), ImageSizes.getSpreadAdHeight()).get();
                    if (imageFile.exists()) {
                        return imageFile.getAbsolutePath();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";

    }

}
