package com.dalneno.base.android.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * Implemented by an activity that wants to know which of its fragments is in front, for example
 * to give that fragment the first go at a back press. BackHandleFragment reports itself here when
 * it starts.
 */
public interface FragmentCallback {

    void onFragmentChanged(Fragment currentFragment);
}
