package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK (see EMClient): the account's offline push settings.
 */
public class EMPushConfigs {
    private final boolean noDisturbOn;

    EMPushConfigs(boolean noDisturbOn) {
        this.noDisturbOn = noDisturbOn;
    }

    /**
     * Whether offline push is off (do not disturb).
     */
    public boolean isNoDisturbOn() {
        return noDisturbOn;
    }
}
