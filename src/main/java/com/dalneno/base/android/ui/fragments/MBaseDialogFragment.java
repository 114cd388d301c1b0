package com.dalneno.base.android.ui.fragments;

import android.os.Message;
import android.support.v4.app.DialogFragment;

import com.dalneno.base.android.mob.AMApplication;

/**
 * Base of the app's dialog fragments. Like MBaseFragment it hears the app messages of its host
 * activity (AActivity.dispatchMessage) rather than registering with the app, so a dialog only
 * reacts while it is shown in an AActivity.
 */
public abstract class MBaseDialogFragment<A extends AMApplication> extends DialogFragment {

    /**
     * Set when the dialog is created, so it can be used from the constructor on.
     */
    @SuppressWarnings("unchecked")
    protected A application = (A) AMApplication.getInstance();

    /**
     * Called on the main thread for each app message the host activity receives. The base
     * ignores them; subclasses handle the ones they need.
     */
    public void handleMessage(Message msg) {
    }
}
