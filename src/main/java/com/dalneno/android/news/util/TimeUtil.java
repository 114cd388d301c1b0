package com.dalneno.android.news.util;

import java.util.Locale;

/**
 * Formats lengths of time for display.
 */
public class TimeUtil {

    /**
     * A video length in seconds as "m:ss", or "h:mm:ss" from an hour on: 75 gives "1:15", 3725
     * gives "1:02:05".
     */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.ENGLISH, "%d:%02d", minutes, rest);
    }
}
