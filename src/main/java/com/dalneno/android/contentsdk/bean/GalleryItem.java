package com.dalneno.android.contentsdk.bean;

import java.io.Serializable;

/**
 * One picture of a gallery or article: its URL, caption and size in pixels. Serializable, as the
 * picture viewer gets a list of them in an Intent extra.
 */
public class GalleryItem implements Serializable {

    private String image;
    private String text;
    private int width;
    private int height;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
