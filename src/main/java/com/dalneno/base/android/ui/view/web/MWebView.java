package com.dalneno.base.android.ui.view.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;

import com.dalneno.base.android.ui.AActivity;
import com.dalneno.base.android.ui.fragments.BaseFragment;

/**
 * Base of the app's web views. Its clients and JavaScript bridge report what happens in the page
 * (loading progress, page finished, content size, errors) as small numbered messages through
 * dispatchWebMessage; the view hands them on the main thread to the screen that shows it: the
 * BaseFragment whose view holds it (handleMessage), or else its AActivity (dispatchMessage).
 */
public class MWebView extends WebView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MWebView(Context context) {
        super(context);
    }

    public MWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * May be called from any thread, for example from a JavaScript call.
     */
    public void dispatchWebMessage(Message msg) {
        final Message copy = Message.obtain(msg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliverToHost(copy);
            }
        });
    }

    private void deliverToHost(Message msg) {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            BaseFragment host = findHost(((FragmentActivity) context).getSupportFragmentManager());
            if (host != null) {
                host.handleMessage(msg);
                return;
            }
        }
        if (context instanceof AActivity) {
            ((AActivity) context).dispatchMessage(msg);
        }
    }

    /**
     * The innermost BaseFragment whose view holds this web view.
     */
    private BaseFragment findHost(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment == null || !fragment.isAdded() || !isInside(fragment.getView())) {
                continue;
            }
            BaseFragment inner = findHost(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
            if (fragment instanceof BaseFragment) {
                return (BaseFragment) fragment;
            }
        }
        return null;
    }

    private boolean isInside(View view) {
        if (view == null) {
            return false;
        }
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent == view) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}
