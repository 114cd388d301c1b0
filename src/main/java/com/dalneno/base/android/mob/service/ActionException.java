package com.dalneno.base.android.mob.service;

/**
 * Why an operation failed: a code and a message to show. Codes 200 and up come from the server's
 * answer (its code and msg, e.g. 403 not logged in, 404 not found); the small codes are the
 * client's own (NETWORK_ERROR, CLIENT_ERROR, and those the callers raise).
 */
public class ActionException extends Exception {

    /**
     * The server could not be reached or answered with an HTTP error.
     */
    public static final int NETWORK_ERROR = 5;

    /**
     * The answer could not be read, or the task failed on this side.
     */
    public static final int CLIENT_ERROR = 6;

    private int exCode;

    public ActionException() {
    }

    public ActionException(int exCode) {
        this.exCode = exCode;
    }

    public ActionException(int exCode, String exMessage) {
        super(exMessage);
        this.exCode = exCode;
    }

    public ActionException(int exCode, String exMessage, Throwable cause) {
        super(exMessage, cause);
        this.exCode = exCode;
    }

    /**
     * The ActionException itself, or a CLIENT_ERROR wrapping any other failure.
     */
    public static ActionException of(Throwable throwable) {
        if (throwable instanceof ActionException) {
            return (ActionException) throwable;
        }
        return new ActionException(CLIENT_ERROR, String.valueOf(throwable), throwable);
    }

    public int getExCode() {
        return exCode;
    }

    public String getExMessage() {
        return getMessage();
    }
}
