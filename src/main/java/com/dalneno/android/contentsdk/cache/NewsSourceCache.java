/*
 * Keeps news sources in two places: the inherited ListCache, whose lists are keyed by task marks,
 * and a separate sourceMap of top sources keyed by id. Screens read lists through getSourcesByKey,
 * which turns a string key into a mark through the content module's refresh task, while put2 files
 * sources met in news items under the ITEM_SOURCES mark. size, getIds and clear work only on
 * sourceMap, and mergeItemExtra keeps extras per mark so one source can carry different extra data
 * in each list.
 */
package com.dalneno.android.contentsdk.cache;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory cache of news sources.
 */
public class NewsSourceCache extends ListCache<NewsSource> {

    private final String name = "NewsSourceCache";
    /**
     * The list that holds the sources of news items, which no source list of a screen holds.
     */
    private static final ATaskMark ITEM_SOURCES = new ATaskMark() {
    };
    /**
     * sourceMap holds at most the first 3 sources set through setTopSources; all cached sources are in items
     */
    private Map<Long, NewsSource> sourceMap;

    public NewsSourceCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }

    /**
     * When the source is cached, the incoming extra is added to the cached object's map under this
     * mark, creating the map if absent, so extras stored for other marks stay; otherwise the new
     * item gets a fresh map holding only this mark's extra.
     */
    @Override
    protected void mergeItemExtra(ATaskMark type,
                     NewsSource itemInfo,
                     NewsSource cached) {
        BaseNewsItemExtra itemExtra = itemInfo.getItemExtra();
        HashMap<ATaskMark, BaseNewsItemExtra> extraInfo = null;
        if (cached != null) {
            Map infoMap = cached.getExtraInfo();
            if (infoMap == null) {
                extraInfo = new HashMap<ATaskMark, BaseNewsItemExtra>();
                cached.setExtraInfo(extraInfo);
                infoMap = extraInfo;
            }
            infoMap.put(type, itemExtra);
        } else {
            extraInfo = new HashMap<ATaskMark, BaseNewsItemExtra>();
            extraInfo.put(type, itemExtra);
            itemInfo.setExtraInfo(extraInfo);
        }
    }

    public ArrayList<NewsSource> getSourcesByKey(String key) {
        // Looks up the module registered as content_module on each call and casts it, so that
        // module must be a ContentModule.
        ContentModule module = (ContentModule) application.getSubModule("content_module");
        ATaskMark type = module.getNewsTaskMarkPool().getTaskMark(key);
        return getItemList(type);
    }

    public void clearChecked() {
        // Walks every cached item, not only the top sources held in sourceMap.
        for (NewsSource source : items.values()) {
            source.setChecked(false);
        }
    }

    public Map<Long, NewsSource> getSourceMap() {
        return sourceMap;
    }

    public long[] getIds() {
        // The array length comes from sourceMap, the same map iterated below, so every slot is
        // filled; the order follows HashMap iteration, not the order the sources were put.
        int count = size();
        if (count > 0) {
            int i = 0;
            long[] ids = new long[count];
            for (NewsSource source : sourceMap.values()) {
                ids[i] = source.getId();
                i++;
            }
            return ids;
        }
        // An empty or never created map gives a zero-length array, never null.
        return new long[0];
    }

    public int size() {
        if (sourceMap == null) {
            return 0;
        }
        return sourceMap.size();
    }

    /**
     * Replaces the stored sources with the first 3 of the given list.
     */
    public void setTopSources(List<NewsSource> sources) {
        // Clearing first means a null or empty list leaves no top sources. Example: five sources
        // with distinct ids keep the first three; if two of those three share an id, the later
        // replaces the earlier and the map holds two.
        clear();
        if (sources != null && !sources.isEmpty()) {
            int i = 0;
            for (NewsSource source : sources) {
                if (i >= 3) {
                    return;
                }
                putTopSource(source);
                i++;
            }
        }
    }

    public void putTopSource(NewsSource item) {
        if (sourceMap == null) {
            // Created lazily, so sourceMap stays null until the first put; size, clear and
            // removeTopSource check for that.
            sourceMap = new HashMap<Long, NewsSource>();
        }
        sourceMap.put(item.getId(), item);
    }

    public void removeTopSource(long itemId) {
        if (sourceMap != null) {
            sourceMap.remove(itemId);
        }
    }

    public void clear() {
        // Empties only sourceMap; the mark lists and items of the parent cache are left as they
        // are.
        if (sourceMap != null) {
            sourceMap.clear();
        }
    }

    /**
     * Keeps the source of a news item or detail, so that screens find it by id (getItem). A source
     * cached already stays as it is, with its checked state.
     */
    public void put2(NewsSource source) {
        addItem(ITEM_SOURCES, source);
    }

    public void removeItem(ATaskMark type, long id) {
        // The mark is checked before the lock is taken, so a null mark never reaches the lock.
        if (type == null) {
            throw new IllegalArgumentException(
                    "type == null or itemInfo == null, type: " + type + " id: " + id);
        }
        // The item is looked up and its id removed from the mark's list under the write lock;
        // releaseItem runs only after the lock is released, with the item looked up before the
        // removal.
        lock.writeLock().lock();
        NewsSource reatLock = getItem(id);
        try {
            getMarkIdList(type).remove(id);
        } finally {
            lock.writeLock().unlock();
        }
        releaseItem(reatLock);
    }

}
