package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK (not served by any registry): the entry that gives each platform by name,
 * one instance per platform.
 */
public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    /**
     * The platform with this name, or null for a name the stand-in does not know.
     */
    public static synchronized Platform getPlatform(String name) {
        if (platforms.isEmpty()) {
            Platform[] all = {new SinaWeibo(), new QQ(), new QZone(), new Wechat(), new WechatMoments()};
            for (Platform platform : all) {
                platforms.put(platform.getName(), platform);
            }
        }
        return platforms.get(name);
    }
}
