package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK (not served by any registry): QZone, shared through the QQ client app.
 */
public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super("com.tencent.mobileqq", false);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
