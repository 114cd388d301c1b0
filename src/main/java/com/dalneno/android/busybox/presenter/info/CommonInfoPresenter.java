/*
 * Forwards messages and status codes to an attached CommonInfoView, which is held only through a
 * weak reference so the presenter never keeps the view alive. attachView must come before
 * dispatching. Until then, after detachView, or once the view is collected, every dispatch method
 * does nothing.
 */
package com.dalneno.android.busybox.presenter.info;

import android.os.Message;

import com.dalneno.base.android.ui.view.CommonInfoView;

import java.lang.ref.WeakReference;

public class CommonInfoPresenter {
    private WeakReference<CommonInfoView> viewRef;

    public void attachView(CommonInfoView view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        // The reference is cleared rather than set to null, so later get calls return null and
        // dispatches stay silent.
        if (viewRef != null)
            viewRef.clear();
    }

    protected void dispatchMessage(Message msg) {
        if (viewRef == null)
            return;
        CommonInfoView view = viewRef.get();
        if (view != null)
            view.handleMessage(msg);
    }

    protected void dispatchStatus(int status) {
        if (viewRef == null)
            return;
        CommonInfoView view = viewRef.get();
        if (view != null)
            view.dispatchMessage(status);
    }

    protected void dispatchWhat(int what) {
        if (viewRef == null)
            return;
        CommonInfoView view = viewRef.get();
        if (view != null) {
            // Message.obtain reuses a pooled message instead of allocating a new one on each call.
            Message msg = Message.obtain();
            msg.what = what;
            view.sendMobMessage(msg);
        }
    }
}
