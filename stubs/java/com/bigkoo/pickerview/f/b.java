package com.bigkoo.pickerview.f;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.d.e;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PickerView (not served by any registry; the app uses its short names):
 * OptionsPickerView, one column of items, each shown by its toString.
 */
public class b<T> extends a {
    private final e listener;
    private final int selectOption;
    private List<T> items = new ArrayList<T>();
    private NumberPicker picker;

    public b(Context context, e listener, int selectOption, int submitColor, int cancelColor) {
        super(context, submitColor, cancelColor);
        this.listener = listener;
        this.selectOption = selectOption;
    }

    /**
     * setPicker: the items to choose from.
     */
    public void a(List<T> items) {
        this.items = new ArrayList<T>(items);
    }

    @Override
    protected View createPicker() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(false);
        picker.setValue(selectOption);
        return picker;
    }

    @Override
    protected void onSubmit(View confirmView) {
        listener.a(picker.getValue(), 0, 0, confirmView);
    }
}
