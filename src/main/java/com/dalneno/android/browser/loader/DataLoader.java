package com.dalneno.android.browser.loader;

/**
 * Loads the data of a view and reports the outcome to its callback.
 */
public interface DataLoader {

    /**
     * True while a load is under way.
     */
    boolean isLoading();

    void load();

    /**
     * The callback that hears every load's outcome; null detaches it.
     */
    void setCallback(LoadListener l);
}
