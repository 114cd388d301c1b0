package com.dalneno.android.contentsdk.bean;

import java.io.Serializable;

/**
 * The word mark at a news item's corner ("Hot", "Live", ...) and its colour as the server gives it
 * ("#rrggbb").
 */
public class NewsMark implements Serializable {

    private String wordMark;
    private String wordColor;

    public String getWordMark() {
        return wordMark;
    }

    public void setWordMark(String wordMark) {
        this.wordMark = wordMark;
    }

    public String getWordColor() {
        return wordColor;
    }

    public void setWordColor(String wordColor) {
        this.wordColor = wordColor;
    }
}
