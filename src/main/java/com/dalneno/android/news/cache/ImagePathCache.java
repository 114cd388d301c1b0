package com.dalneno.android.news.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Where each gallery image that the user saved went: image URL to the path of the saved file, so
 * that the save toast can name it.
 */
public class ImagePathCache {

    private final Map<String, String> pathMap = new HashMap<String, String>();

    /**
     * The live map; callers put and read entries on it directly.
     */
    public Map<String, String> getPathMap() {
        return pathMap;
    }

    public void clear() {
        pathMap.clear();
    }
}
