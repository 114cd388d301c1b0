package com.dalneno.android.busybox.service;

import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.base.android.mob.bean.ClientUpdateBean;
import com.dalneno.base.android.mob.service.ActionException;

/**
 * BusyBox's server operations, shared by every app built on it: feedback, the update check and
 * the splash ad.
 */
public interface IBusyBoxHttpService {

    /**
     * Sends the user's feedback text and contact e-mail; true once the server took it.
     */
    boolean feedback(String content, String contact) throws ActionException;

    /**
     * Fetches the splash ad of the given location and keeps it for the next start.
     */
    void fetchSpreadAdvertising(String location) throws ActionException;

    /**
     * Downloads the splash ad's picture; returns its local path, or "" when it failed.
     */
    String saveSpreadAdvertisingInfoAndPicture(NativeAd nativeAd) throws ActionException;

    /**
     * The newer version the server offers; fails with ClientUpdateParser.NO_UPDATE when there is
     * none.
     */
    ClientUpdateBean checkClientUpdateDownload() throws ActionException;
}
