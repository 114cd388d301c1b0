package com.hyphenate;

import java.util.List;

/**
 * Stand-in for the Hyphenate chat SDK (see com.hyphenate.chat.EMClient): listens for what the
 * same account does on its other devices.
 */
public interface EMMultiDeviceListener {

    void onContactEvent(int event, String target, String ext);

    void onGroupEvent(int event, String target, List<String> usernames);
}
