package com.dalneno.android.contentsdk.bean;

import java.io.Serializable;

/**
 * An image of a news item: its URL, its size in pixels when the server gives one (0 otherwise) and
 * its image type (checkFullImg: whether the list shows it whole).
 */
public class ImageInfo implements Serializable {

    private String url;
    private int imgWidth;
    private int imgHeight;
    private int imageType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }
}
