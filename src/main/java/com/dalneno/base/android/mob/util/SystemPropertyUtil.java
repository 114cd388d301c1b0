package com.dalneno.base.android.mob.util;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties, which the SDK hides).
 */
public class SystemPropertyUtil {

    /**
     * The property's value; "" when it is unset or cannot be read.
     */
    public static String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
