package com.dalneno.base.android.mob.cache.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dalneno.base.android.mob.bean.Identifiable;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The paged lists: the result handlers append each page under its task mark and replace the list
 * on a refresh, while the mark's PageInfo asks for the page after the last one loaded.
 */
public class ListCacheTest {

    private static class Item implements Identifiable {
        final long id;

        Item(long id) {
            this.id = id;
        }

        @Override
        public long getId() {
            return id;
        }
    }

    private final ListCache<Item> cache = new ListCache<Item>(null, null);

    private final APageTaskMark mark = new APageTaskMark() {
    };

    private static List<Item> items(long... ids) {
        List<Item> list = new ArrayList<Item>();
        for (long id : ids) {
            list.add(new Item(id));
        }
        return list;
    }

    private List<Long> ids(ATaskMark taskMark) {
        return cache.getItemIds(taskMark);
    }

    @Test
    public void pagesAppendInOrderAndARefreshReplacesThem() {
        PageInfo page = mark.getPageInfo();
        assertEquals(1, page.getNextPageIndex());
        cache.appendItems(mark, items(1, 2));
        page.setPageIndex(page.getNextPageIndex());
        assertEquals(2, page.getNextPageIndex());
        // an item of the last page shown again keeps its place
        cache.appendItems(mark, items(2, 3));
        assertEquals(Arrays.asList(1L, 2L, 3L), ids(mark));
        assertEquals(3, cache.getItem(mark, 2).getId());
        assertNull(cache.getItem(mark, 3));

        cache.refreshItems(mark, items(9));
        assertEquals(Arrays.asList(9L), ids(mark));
        assertNull(cache.getItem(1));
        assertEquals(1, new PageInfo(1).getNextPageIndex());
    }

    @Test
    public void anItemStaysWhileAnotherListHoldsIt() {
        ATaskMark other = new ATaskMark() {
        };
        Item shared = new Item(5);
        cache.addItem(mark, shared);
        cache.appendItems(other, items(5, 6));
        assertSame(shared, cache.getItem(other, 0));

        cache.clear(mark);
        assertSame(shared, cache.getItem(5));
        cache.removeItem(other, shared);
        assertNull(cache.getItem(5));
        assertEquals(Arrays.asList(6L), ids(other));

        // an ad put at a place it holds already is not doubled
        Item ad = new Item(7);
        cache.insertItem(other, 0, ad);
        cache.insertItem(other, 0, ad);
        assertEquals(Arrays.asList(7L, 6L), ids(other));
    }
}
