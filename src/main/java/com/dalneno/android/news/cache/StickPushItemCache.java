package com.dalneno.android.news.cache;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The news waiting to be shown in the sticky notification, in the order they are shown. The
 * sticky push takes each item off the front of the list as it shows it.
 */
public class StickPushItemCache {

    private final List<BaseNewsItem> items = new ArrayList<BaseNewsItem>();

    /**
     * The live list, not a copy: removing from it consumes the item.
     */
    public List<BaseNewsItem> getItemList() {
        return items;
    }

    public void addItems(List<BaseNewsItem> newItems) {
        items.addAll(newItems);
    }

    /**
     * Drops the waiting items that equal one of the given ones (the same news id).
     */
    public void removeItems(List<BaseNewsItem> oldItems) {
        items.removeAll(oldItems);
    }
}
