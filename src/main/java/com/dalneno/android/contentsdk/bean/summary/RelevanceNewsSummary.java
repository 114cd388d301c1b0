package com.dalneno.android.contentsdk.bean.summary;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

/**
 * A related news item shown under a list item (its "ext" entries, style 20); relevanceType is the
 * kind of relation that the label names.
 */
public class RelevanceNewsSummary extends BaseNewsItem {

    private int relevanceType;

    public int getRelevanceType() {
        return relevanceType;
    }

    public void setRelevanceType(int relevanceType) {
        this.relevanceType = relevanceType;
    }
}
