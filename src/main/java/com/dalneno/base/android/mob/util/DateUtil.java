package com.dalneno.base.android.mob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch-millisecond times in the device's time zone and locale.
 */
public class DateUtil {

    private static final DateUtil INSTANCE = new DateUtil();

    public static DateUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The time with a SimpleDateFormat pattern, e.g. "MM-dd HH:mm".
     */
    public String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * The current time with a SimpleDateFormat pattern.
     */
    public String format(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    /**
     * True when the time falls on today's calendar date.
     */
    public boolean isToday(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }
}
