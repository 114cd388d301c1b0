/*
 * Maps a flag to a key prefix: bit 0 set (for example 3 or -1) gives "device__", and 2 gives an
 * empty string.
 */
package com.dalneno.android.auth;

import com.dalneno.base.android.mob.util.MobUtilStub;

public class AuthUtils extends MobUtilStub{

    /**
     * 标志含设备位时返回设备前缀，否则返回空串
     * @param flag 标志位
     * @return 前缀
     */
    public static final String getDevicePrefix(int flag){
        if( (flag & 1) > 0){
            return "device__";
        }else {
            return "";
        }
    }
    
}
