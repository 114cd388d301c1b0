/*
 * Spans today or yesterday, local midnight to one millisecond before the next.
 */
package com.hyphenate.util;

import java.util.Calendar;

/**
 * Stand-in for the Hyphenate chat SDK (see com.hyphenate.chat.EMClient): whole local days.
 */
public class DateUtils {

    /**
     * Today, from 00:00:00.000 to 23:59:59.999 local time.
     */
    public static TimeInfo getTodayStartAndEndTime() {
        return day(0);
    }

    public static TimeInfo getYesterdayStartAndEndTime() {
        return day(-1);
    }

    private static TimeInfo day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return new TimeInfo(start, calendar.getTimeInMillis() - 1);
    }
}
