package com.dalneno.base.android.ui.interfaces;

/**
 * A page that can reload its content on request, for example when its tab is tapped again.
 */
public interface Refreshable {

    void refresh();
}
