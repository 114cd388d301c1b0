package com.dalneno.android.news.log.enums;

/**
 * The actions that the action log records (the "action" of each LogEvent sent to the log server).
 */
public enum ActionCode {

    /** An item was on screen; the record's stay time says how long. */
    SHOW(1),
    /** A video or GIF started playing. */
    PLAY(2),
    SHARE(3),
    FAVOURITE(4),
    FAVOURITE_CANCEL(5),
    /** The user followed a news source. */
    MEDIA_SUB(6),
    MEDIA_SUB_CANCEL(7),
    /** A channel was added to the user's channels. */
    COLUMN_ADD(8),
    COLUMN_REMOVE(9),
    COLUMN_SORT(10);

    private final int code;

    ActionCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
