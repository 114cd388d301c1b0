package com.dalneno.base.android.ui.page;

/**
 * A list page that can be sent back to its first item.
 */
public interface RefreshablePage {

    void scrollToTop();
}
