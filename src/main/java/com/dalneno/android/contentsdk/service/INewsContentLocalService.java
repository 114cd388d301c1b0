/*
 * Declares the on-device side of the content service: reading the stored cloud configuration and
 * clearing cached data, each able to throw ActionException.
 */
package com.dalneno.android.contentsdk.service;

import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.IService;

public interface INewsContentLocalService extends IService {

    CloudConfig loadLocalCloudConfig() throws ActionException;

    void clearCountryCache() throws ActionException;

    boolean clearLocalCache() throws ActionException;

}
