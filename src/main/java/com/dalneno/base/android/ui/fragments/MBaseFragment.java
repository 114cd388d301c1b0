package com.dalneno.base.android.ui.fragments;

import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * A fragment that hears the app messages of its host activity: AActivity.dispatchMessage hands
 * every message it receives to each MBaseFragment in its fragment manager. Such a fragment does
 * not register with the app itself, so it only hears messages while its activity does.
 */
public abstract class MBaseFragment extends Fragment {

    /**
     * Called on the main thread for each app message the host activity receives. The base
     * ignores them; subclasses handle the ones they need.
     */
    public void handleMessage(Message msg) {
    }
}
