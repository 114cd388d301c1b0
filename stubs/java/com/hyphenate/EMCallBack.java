package com.hyphenate;

/**
 * Stand-in for the Hyphenate chat SDK (see com.hyphenate.chat.EMClient): the outcome of an
 * asynchronous call.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
