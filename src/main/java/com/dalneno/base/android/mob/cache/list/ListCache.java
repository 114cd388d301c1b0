package com.dalneno.base.android.mob.cache.list;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.Identifiable;
import com.dalneno.base.android.mob.cache.core.CacheConfig;
import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Items kept per task mark, in the order of their list. Each item is held once by its id, and a
 * mark's list holds ids, so one item can stand in the lists of several marks; an item leaves the
 * cache when no list holds it any more. A paged list grows with appendItems, page after page, and
 * a refresh replaces it with refreshItems. Putting an item whose id is cached already keeps the
 * cached one and lets mergeItemExtra carry the new one's data for the mark over.
 */
public class ListCache<T extends Identifiable> implements DataSource<T> {

    protected final AMApplication application;

    protected final Map<Long, T> items = new HashMap<Long, T>();

    protected final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private final Map<ATaskMark, List<Long>> markIdLists = new HashMap<ATaskMark, List<Long>>();

    public ListCache(AMApplication application, CacheConfig cacheConfig) {
        this.application = application;
    }

    public T getItem(long id) {
        lock.readLock().lock();
        try {
            return items.get(id);
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public T getItem(ATaskMark taskMark, int position) {
        lock.readLock().lock();
        try {
            List<Long> ids = markIdLists.get(taskMark);
            if (ids == null || position < 0 || position >= ids.size()) {
                return null;
            }
            return items.get(ids.get(position));
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public int getCount(ATaskMark taskMark) {
        lock.readLock().lock();
        try {
            List<Long> ids = markIdLists.get(taskMark);
            return ids == null ? 0 : ids.size();
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * A copy of the mark's items, in list order.
     */
    public ArrayList<T> getItemList(ATaskMark taskMark) {
        lock.readLock().lock();
        try {
            ArrayList<T> list = new ArrayList<T>();
            List<Long> ids = markIdLists.get(taskMark);
            if (ids != null) {
                for (Long id : ids) {
                    list.add(items.get(id));
                }
            }
            return list;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * A copy of the ids in the mark's list.
     */
    public ArrayList<Long> getItemIds(ATaskMark taskMark) {
        lock.readLock().lock();
        try {
            List<Long> ids = markIdLists.get(taskMark);
            return ids == null ? new ArrayList<Long>() : new ArrayList<Long>(ids);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Replaces the mark's list with the given items.
     */
    public void refreshItems(ATaskMark taskMark, List<T> newItems) {
        clear(taskMark);
        appendItems(taskMark, newItems);
    }

    /**
     * Adds the items at the end of the mark's list. An item whose id the list holds already keeps
     * its place.
     */
    public void appendItems(ATaskMark taskMark, List<T> newItems) {
        lock.writeLock().lock();
        try {
            List<Long> ids = getMarkIdList(taskMark);
            for (T item : newItems) {
                putItem(taskMark, item);
                if (!ids.contains(item.getId())) {
                    ids.add(item.getId());
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void addItem(ATaskMark taskMark, T item) {
        List<T> list = new ArrayList<T>();
        list.add(item);
        appendItems(taskMark, list);
    }

    /**
     * Puts the item at the position of the mark's list, or at its end when the list is shorter. An
     * item whose id the list holds already moves there.
     */
    public void insertItem(ATaskMark taskMark, int position, T item) {
        lock.writeLock().lock();
        try {
            List<Long> ids = getMarkIdList(taskMark);
            putItem(taskMark, item);
            ids.remove(item.getId());
            ids.add(Math.max(0, Math.min(position, ids.size())), item.getId());
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void removeItem(ATaskMark taskMark, T item) {
        lock.writeLock().lock();
        try {
            List<Long> ids = markIdLists.get(taskMark);
            if (ids != null) {
                ids.remove(item.getId());
            }
        } finally {
            lock.writeLock().unlock();
        }
        releaseItem(item);
    }

    @Override
    public void clear(ATaskMark taskMark) {
        lock.writeLock().lock();
        try {
            List<Long> ids = markIdLists.remove(taskMark);
            if (ids != null) {
                for (Long id : ids) {
                    releaseItem(items.get(id));
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Empties every list and drops every item.
     */
    public void clearCache() {
        lock.writeLock().lock();
        try {
            markIdLists.clear();
            items.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * The mark's live list of ids, made on first use; the write lock must be held to change it.
     */
    protected List<Long> getMarkIdList(ATaskMark taskMark) {
        lock.writeLock().lock();
        try {
            List<Long> ids = markIdLists.get(taskMark);
            if (ids == null) {
                ids = new ArrayList<Long>();
                markIdLists.put(taskMark, ids);
            }
            return ids;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Called for each item put under a mark, with the item cached under its id (null when none)
     * before the cache keeps the cached one.
     */
    protected void mergeItemExtra(ATaskMark taskMark, T itemInfo, T cached) {
    }

    /**
     * Drops the item from the cache when no mark's list holds its id any more.
     */
    protected void releaseItem(T item) {
        if (item == null) {
            return;
        }
        lock.writeLock().lock();
        try {
            for (List<Long> ids : markIdLists.values()) {
                if (ids.contains(item.getId())) {
                    return;
                }
            }
            items.remove(item.getId());
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void putItem(ATaskMark taskMark, T item) {
        T cached = items.get(item.getId());
        mergeItemExtra(taskMark, item, cached);
        if (cached == null) {
            items.put(item.getId(), item);
        }
    }
}
