package com.bigkoo.pickerview.d;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView (not served by any registry; the app uses its short names):
 * OnTimeSelectListener.
 */
public interface g {

    /**
     * onTimeSelect: the chosen date and the confirming view.
     */
    void a(Date date, View v);
}
