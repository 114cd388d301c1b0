/*
 * LoadListener that is also told when AdInjectLoader has finished handling successful ad data.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.browser.loader.LoadListener;

public interface AdLoadListener extends LoadListener {
    void onHandleOver();
}
