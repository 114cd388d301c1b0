package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK (not served by any registry): QQ, shared through its client app.
 */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super("com.tencent.mobileqq", false);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
