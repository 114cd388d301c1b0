package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK (not served by any registry): WeChat chats, shared through the WeChat
 * client app.
 */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super("com.tencent.mm", false);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
