package com.dalneno.base.android.mob.util;

import android.os.Build;
import android.util.DisplayMetrics;

/**
 * What the app needs to know of the device's make and hardware.
 */
public class DeviceUtil {

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Xiaomi devices, whose own push service delivers chat messages while the app is closed, so
     * chat push is always offered there (the callers' isMiui).
     */
    public static boolean isChatPushDevice() {
        return isXiaomi();
    }

    /**
     * Huawei devices, where chat push is offered only when the app's push switch is on (the
     * callers' isHuawei).
     */
    public static boolean isOptionalChatPushDevice() {
        return isHuawei();
    }

    /**
     * The second ABI that the device supports, or null when it supports one only.
     */
    public static String getSecondaryAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 1 ? abis[1] : null;
    }

    /**
     * The logical density of the display (1.0 at 160 dpi).
     */
    public static float getDensity(DisplayMetrics metrics) {
        return metrics.density;
    }
}
