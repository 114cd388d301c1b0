package com.bigkoo.pickerview.f;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.d.g;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView (not served by any registry; the app uses its short names):
 * TimePickerView, which picks a day (year, month, day) within a range.
 */
public class c extends a {
    private final g listener;
    private final Calendar date;
    private final Calendar startDate;
    private final Calendar endDate;
    private DatePicker picker;

    /**
     * @param date the day shown first; null for today
     * @param startDate the first day that can be picked, or null
     * @param endDate the last day that can be picked, or null
     */
    public c(Context context, g listener, Calendar date, Calendar startDate, Calendar endDate,
            int submitColor, int cancelColor) {
        super(context, submitColor, cancelColor);
        this.listener = listener;
        this.date = date == null ? Calendar.getInstance() : (Calendar) date.clone();
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    protected View createPicker() {
        picker = new DatePicker(context);
        if (startDate != null) {
            picker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            picker.setMaxDate(endDate.getTimeInMillis());
        }
        picker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH), null);
        return picker;
    }

    /**
     * Reports the picked day, at the time of day of the day shown first.
     */
    @Override
    protected void onSubmit(View confirmView) {
        Calendar picked = (Calendar) date.clone();
        picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        listener.a(picked.getTime(), confirmView);
    }
}
