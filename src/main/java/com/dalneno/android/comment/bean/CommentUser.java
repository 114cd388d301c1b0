package com.dalneno.android.comment.bean;

import java.io.Serializable;

/**
 * The author of a comment or reply, or the user who praised one, as the comment server shows
 * users: id, nickname and head image.
 */
public class CommentUser implements Serializable {

    private String userId;

    private String name;

    private String headImg;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
