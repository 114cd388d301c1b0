package com.huawei.android.hms.agent.a.a;

/**
 * Stand-in for the Huawei HMS agent (not served by any registry): EnableReceiveNotifyMsgHandler,
 * which HMSAgent.Push tells the result of turning notification messages on or off.
 */
public interface c {
    /**
     * onResult: 0 on success.
     */
    void a(int result);
}
