package com.huawei.android.hms.agent.a.a;

/**
 * Stand-in for the Huawei HMS agent (not served by any registry): EnableReceiveNormalMsgHandler,
 * which HMSAgent.Push tells the result of turning pass-through messages on or off.
 */
public interface b {
    /**
     * onResult: 0 on success.
     */
    void a(int result);
}
