package com.dalneno.android.news.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a map of string parameters through a Bundle, which takes a Map only as a Serializable.
 */
public class SerializableMap implements Serializable {

    private Map<String, String> map;

    public SerializableMap(Map<String, String> map) {
        this.map = map;
    }

    public Map<String, String> getMap() {
        return map;
    }
}
