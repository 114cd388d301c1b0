package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK (not served by any registry): WeChat Moments, shared through the WeChat
 * client app.
 */
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super("com.tencent.mm", false);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
