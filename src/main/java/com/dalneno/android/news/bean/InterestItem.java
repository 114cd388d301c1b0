package com.dalneno.android.news.bean;

import com.dalneno.base.android.mob.bean.Identifiable;

import java.util.List;

/**
 * 兴趣分组: a group of the interest config (server key InterestConfig) with the tags the user can
 * pick from it.
 */
public class InterestItem implements Identifiable {

    private long id;
    private String name;
    private List<InterestTagItem> tagList;

    @Override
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

    public List<InterestTagItem> getTagList() {
        return tagList;
    }

    public void setTagList(List<InterestTagItem> tagList) {
        this.tagList = tagList;
    }

    /**
     * 兴趣标签: one interest the user can pick.
     */
    public static class InterestTagItem {

        private int tagId;
        private String name;

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
