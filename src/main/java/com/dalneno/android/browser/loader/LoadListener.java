package com.dalneno.android.browser.loader;

/**
 * Hears how a list load ends. A loader first tells the kind of load that the result belongs to
 * (1 refresh, 2 pull refresh, 3 next page, 4 first load), then its outcome: onLoadResult() when
 * it finished, onLoadResult(Exception) when it failed.
 */
public interface LoadListener {

    /**
     * @param state the kind of load that the result told next belongs to
     */
    void onLoadResult(int state);

    /**
     * The load finished; the list holds its items.
     */
    void onLoadResult();

    /**
     * The load failed.
     */
    void onLoadResult(Exception e);
}
