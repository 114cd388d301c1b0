/*
 * Serializable callback that hands an integer message code and an arbitrary body object to its
 * receiver.
 */
package com.dalneno.android.news.callback;

import java.io.Serializable;

public interface ICallback extends Serializable
{
    void callBack(int msgCode, Object body);
}
