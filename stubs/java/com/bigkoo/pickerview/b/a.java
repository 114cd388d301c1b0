package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.d.e;

/**
 * Stand-in for Android-PickerView (not served by any registry; the app uses its short names):
 * OptionsPickerBuilder.
 */
public class a {
    private final Context context;
    private final e listener;
    private int selectOption;
    private int submitColor = 0xFF057DFF;
    private int cancelColor = 0xFF057DFF;

    public a(Context context, e listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * setSelectOptions: the row shown first.
     */
    public a c(int option1) {
        selectOption = option1;
        return this;
    }

    /**
     * setSubmitColor
     */
    public a a(int color) {
        submitColor = color;
        return this;
    }

    /**
     * setCancelColor
     */
    public a b(int color) {
        cancelColor = color;
        return this;
    }

    /**
     * build
     */
    public <T> com.bigkoo.pickerview.f.b<T> a() {
        return new com.bigkoo.pickerview.f.b<T>(context, listener, selectOption, submitColor,
                cancelColor);
    }
}
