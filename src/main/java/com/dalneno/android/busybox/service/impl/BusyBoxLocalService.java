/*
 * Implements the app's service interfaces on top of the base local service, passing each network
 * call to BusyBoxHttpService and keeping local state in the application's ad preferences and
 * device config. Feedback, spread ad fetching and update checks forward directly. Saving a spread
 * ad records the ad, downloads its picture and stores the resulting path, and initGoogleAdInfo
 * fetches the advertising id and stores it in two places.
 */
package com.dalneno.android.busybox.service.impl;

import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.android.busybox.service.IBusyBoxHttpService;
import com.dalneno.android.busybox.service.IBusyBoxLocalService;
import com.dalneno.android.busybox.util.AdvertisingIdProvider;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.ClientUpdateBean;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.LocalMobService;

public class BusyBoxLocalService extends LocalMobService implements IBusyBoxHttpService, IBusyBoxLocalService {
    public static final String FEEDBACK_DOMAIN = "http://feedback.example";
    private static final String TAG = "BusyBoxLocalService";
    protected BusyBoxHttpService httpService;
    protected BusyBoxApplication application;

    public BusyBoxLocalService(BusyBoxHttpService httpService, AMApplication application) {
        super(httpService, application);
        this.httpService = httpService;
        this.application = (BusyBoxApplication) application;
    }

    @Override
    public boolean feedback(String content, String contact) throws ActionException {
        return httpService.feedback(content, contact);
    }

    @Override
    public void fetchSpreadAdvertising(String location) throws ActionException {
        httpService.fetchSpreadAdvertising(location);
    }

    @Override
    public String saveSpreadAdvertisingInfoAndPicture(NativeAd nativeAd) throws ActionException {
        // The ad is saved before its picture is downloaded, so it is kept even when the download
        // fails; in that case the empty path from the HTTP service is stored as the picture.
        application.getADSharedPrefManager().saveSpreadAd(nativeAd);
        String pictures = httpService.saveSpreadAdvertisingInfoAndPicture(nativeAd);
        application.getADSharedPrefManager().saveSpreadAdPicture(pictures);
        return null;
    }


    @Override
    public ClientUpdateBean checkClientUpdateDownload() throws ActionException {
        return httpService.checkClientUpdateDownload();
    }

    @Override
    public void initGoogleAdInfo() {
        // Any exception is only logged. If the id lookup throws, neither the preference nor the
        // device config changes; if saving throws, the device config is left as it was.
        try {
            String googleAdvertiseId = AdvertisingIdProvider.getInstance(imContext).getAdvertisingId();
            application.getADSharedPrefManager().saveGoogleAdId(googleAdvertiseId);
            imContext.getDeviceConfig().setGoogleAdvertId(googleAdvertiseId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
