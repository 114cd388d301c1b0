package com.peng.one.push.entity;

import java.io.Serializable;

/**
 * Stand-in for OnePush (com.peng.one.push, not served by any registry): the result of a command
 * such as register, handed to the app's receiver.
 */
public class OnePushCommand implements Serializable {
    public static final int TYPE_REGISTER = 2021;
    public static final int RESULT_OK = 200;
    public static final int RESULT_ERROR = 400;

    private final int type;
    private final int resultCode;
    private final String token;
    private final String extraMsg;
    private final String error;

    public OnePushCommand(int type, int resultCode, String token, String extraMsg, String error) {
        this.type = type;
        this.resultCode = resultCode;
        this.token = token;
        this.extraMsg = extraMsg;
        this.error = error;
    }

    /**
     * getType: 2021 register, 2022 unregister.
     */
    public int a() {
        return type;
    }

    /**
     * getResultCode: 200 ok, 400 error.
     */
    public int b() {
        return resultCode;
    }
}
