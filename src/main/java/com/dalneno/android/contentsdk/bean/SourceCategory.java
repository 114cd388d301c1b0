package com.dalneno.android.contentsdk.bean;

import com.dalneno.base.android.mob.bean.Identifiable;

import java.util.List;

/**
 * A category of news sources (result.categoryList of the source category list): its id, name and
 * the sources in it.
 */
public class SourceCategory implements Identifiable {

    private long id;
    private String cateName;
    private List<NewsSource> sourceList;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    /**
     * Null until set.
     */
    public List<NewsSource> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<NewsSource> sourceList) {
        this.sourceList = sourceList;
    }
}
