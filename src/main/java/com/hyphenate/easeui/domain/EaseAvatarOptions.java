package com.hyphenate.easeui.domain;

/**
 * How avatars are drawn: corner radius and border width in pixels, border colour as ARGB.
 */
public class EaseAvatarOptions {
    private final int avatarRadius;
    private final int avatarBorderWidth;
    private final int avatarBorderColor;

    public EaseAvatarOptions(int avatarRadius, int avatarBorderWidth, int avatarBorderColor) {
        this.avatarRadius = avatarRadius;
        this.avatarBorderWidth = avatarBorderWidth;
        this.avatarBorderColor = avatarBorderColor;
    }

    public int getAvatarRadius() {
        return avatarRadius;
    }

    public int getAvatarBorderWidth() {
        return avatarBorderWidth;
    }

    public int getAvatarBorderColor() {
        return avatarBorderColor;
    }
}
