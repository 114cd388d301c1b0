package com.dalneno.android.contentsdk.bean;

import java.io.Serializable;

/**
 * A tag of an article: its id (the tag's article list is fetched by it), name and page URL.
 */
public class NewsTag implements Serializable {

    private long id;
    private String name;
    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
