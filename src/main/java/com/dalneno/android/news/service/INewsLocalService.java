package com.dalneno.android.news.service;

import com.dalneno.android.busybox.service.IBusyBoxLocalService;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.base.android.mob.service.ActionException;

/**
 * NewsLocalService's own operations, done on the device.
 */
public interface INewsLocalService extends IBusyBoxLocalService {

    /**
     * Puts the app's launcher shortcut on the home screen, with the given title and icon ids.
     */
    void createShortCut(int titleId, int iconId) throws ActionException;

    /**
     * Clears the log database when the log is too big or too old, then uploads the log.
     */
    void checkLoggerLimit() throws ActionException;

    /**
     * Composes the share poster; returns the path of the saved picture.
     */
    String generateSharePoster(BaseNewsItem.ShareInfo.PosterInfo posterInfo) throws ActionException;
}
