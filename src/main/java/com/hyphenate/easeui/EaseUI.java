package com.hyphenate.easeui;

import android.content.res.Resources;

import com.hyphenate.easeui.domain.EaseAvatarOptions;

/**
 * The chat UI's settings: how avatars are drawn (a 6dp corner radius and a thin light grey
 * border).
 */
public class EaseUI {
    private static EaseUI instance = new EaseUI();

    private final EaseAvatarOptions avatarOptions;

    private EaseUI() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        avatarOptions = new EaseAvatarOptions((int) (6 * density), Math.max(1, (int) (0.5f * density)), 0xFFE0E0E0);
    }

    public static EaseUI getInstance() {
        return instance;
    }

    public EaseAvatarOptions getAvatarOptions() {
        return avatarOptions;
    }
}
