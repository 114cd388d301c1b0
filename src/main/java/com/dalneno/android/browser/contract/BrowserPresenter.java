package com.dalneno.android.browser.contract;

import com.dalneno.android.browser.loader.DataLoader;

/**
 * The loader of a paged list. Its state is the kind of the next load: 1 refresh (the list starts
 * again from its first page), 2 pull refresh, 3 next page, 4 first load; load() runs it.
 */
public interface BrowserPresenter extends DataLoader {

    /**
     * True while pages after the loaded ones are left.
     */
    boolean hasMore();

    int getState();

    void setState(int state);
}
