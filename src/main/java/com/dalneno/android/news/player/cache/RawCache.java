/*
 * Int settings cache that writes through to PlayerUtils storage and reads lazily from it, plus an
 * enabled flag and a string map. On a read miss the stored value is loaded once and kept in
 * memory, and later reads are served from the map.
 */
package com.dalneno.android.news.player.cache;

import android.text.TextUtils;

import com.dalneno.android.news.player.utils.PlayerUtils;
import com.dalneno.base.android.mob.AMApplication;

import java.util.HashMap;
import java.util.Map;

public class RawCache {


    /**
     * Starts false; while it is true, BasePlayerEngine.loadImage shows only the placeholder image.
     */
    private boolean enabled;

    private Map<String, String> stringCache;

    private Map<String, Integer> intCache;

    public RawCache() {
        this.stringCache = new HashMap<>();
        this.intCache = new HashMap<>();
        this.enabled = false;
    }

    /**
     * Empties only the in-memory maps. Values already saved through PlayerUtils are left alone, so
     * the next getValue reloads them.
     */
    public void clear() throws Exception {
        this.stringCache.clear();
        this.intCache.clear();
    }

    public Map<String, String> getStringCache() {
        return stringCache;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void saveValue(String keyString, int value){
        // Null or empty keys are ignored here, and getValue returns 0 for them.
        if (TextUtils.isEmpty(keyString)){
            return;
        }
        intCache.put(keyString,value);
        PlayerUtils.putValue(AMApplication.getInstance(),keyString,value);
    }

    public int getValue(String keyString){
        int value = 0;
        if (!TextUtils.isEmpty(keyString)){
            if (intCache.containsKey(keyString)){
                value = intCache.get(keyString);
            }else {
                // The stored value is cast to int and cached, so the next read skips PlayerUtils.
                value = (int) PlayerUtils.getValue(AMApplication.getInstance(),keyString);
                intCache.put(keyString,value);
            }
        }

        return value;
    }
}
