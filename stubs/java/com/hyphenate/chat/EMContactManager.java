package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hyphenate chat SDK (see EMClient): the user's contacts. The local client has no
 * other users, so there are no contacts and no contact ever changes.
 */
public class EMContactManager {
    private final EMClient client;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        client.checkLoggedIn();
        return new ArrayList<String>();
    }

    /**
     * Listens for contact changes. None ever happens, so the listener is not kept.
     */
    public void setContactListener(EMContactListener listener) {
    }

    /**
     * Stops listening for contact changes; no listener is kept, so none is dropped.
     */
    public void removeContactListener(EMContactListener listener) {
    }
}
