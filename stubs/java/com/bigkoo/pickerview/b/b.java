package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.d.g;
import com.bigkoo.pickerview.f.c;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView (not served by any registry; the app uses its short names):
 * TimePickerBuilder.
 */
public class b {
    private final Context context;
    private final g listener;
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    private int submitColor = 0xFF057DFF;
    private int cancelColor = 0xFF057DFF;

    public b(Context context, g listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * setDate: the day shown first.
     */
    public b a(Calendar date) {
        this.date = date;
        return this;
    }

    /**
     * setRangDate: the first and the last day that can be picked.
     */
    public b a(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /**
     * setSubmitColor
     */
    public b a(int color) {
        submitColor = color;
        return this;
    }

    /**
     * setCancelColor
     */
    public b b(int color) {
        cancelColor = color;
        return this;
    }

    /**
     * build
     */
    public c a() {
        return new c(context, listener, date, startDate, endDate, submitColor, cancelColor);
    }
}
