package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK (not served by any registry): Sina Weibo, shared through its client app;
 * without the client a share needs a web sign-in.
 */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super("com.sina.weibo", true);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
