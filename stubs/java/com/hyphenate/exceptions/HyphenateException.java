package com.hyphenate.exceptions;

/**
 * Stand-in for the Hyphenate chat SDK (see com.hyphenate.chat.EMClient): a failed call with its
 * error code (201 not logged in, 600 invalid group id, 601 already joined, 603 permission denied,
 * 605 no such group).
 */
public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
