package com.bigkoo.pickerview.d;

import android.view.View;

/**
 * Stand-in for Android-PickerView (not served by any registry; the app uses its short names):
 * OnOptionsSelectListener.
 */
public interface e {

    /**
     * onOptionsSelect: the chosen row of each column (one column here, so the others are 0) and
     * the confirming view.
     */
    void a(int options1, int options2, int options3, View v);
}
