/*
 * Adds an image list to SDKBaseNewsSummary and answers the banner and thumbnail URLs from its
 * first SDKImageInfo.
 */
package com.dalneno.android.contentsdk.bean;

import com.dalneno.android.contentsdk.bean.summary.SDKBaseNewsSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SDKModelNewsSummary extends SDKBaseNewsSummary {

    private List<SDKImageInfo> mSdkImageList = new ArrayList<>();

    public void setSdkImageList(List<SDKImageInfo> sdkImageList) {
        mSdkImageList = sdkImageList;
    }

    public List<SDKImageInfo> getSdkImageList() {
        return mSdkImageList;
    }

    @Override
    public String getBannerImageUrl() {
        // A null or empty list gives null; otherwise only element 0 is used, and its mBannerImage
        // must not be null or getUrl would throw.
        if (mSdkImageList == null || mSdkImageList.size() <= 0) {
            return null;
        }
        return mSdkImageList.get(0).mBannerImage.getUrl();
    }

    @Override
    public String getThumbnailImageUrl() {
        if (mSdkImageList == null || mSdkImageList.size() <= 0) {
            return null;
        }
        return mSdkImageList.get(0).mThumbImage.getUrl();
    }

    public SDKImageInfo createSDKImageInfo() {
        return new SDKImageInfo();
    }

    /**
     * Non-static inner class, so instances need an outer summary; createSDKImageInfo supplies it,
     * and serializing one also writes that summary.
     */
    public class SDKImageInfo implements Serializable {
        public ImageInfo mBannerImage;
        public ImageInfo mThumbImage;
    }
}
