package com.dalneno.base.android.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.MessageListener;
import com.dalneno.base.android.ui.listener.OnSelectChangeListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Base of the app's fragments. From onCreate to onDestroy it is one of the app's message
 * listeners, so every app message reaches handleMessage, and the send methods post messages to
 * the app, where the activities and the other fragments hear them. It also keeps track of whether
 * the fragment is visible to the user, as a page of a pager inside visible parents, and loads a
 * page lazily the first time it is shown.
 */
public abstract class BaseFragment<A extends AMApplication> extends Fragment {

    /**
     * Arguments key: whether the parent fragment was visible when it created this fragment.
     */
    public static final String KEY_PARENT_VISIBILITY = "key_parent_visibility";

    /**
     * Set when the fragment is created, so visibility callbacks that come before onAttach can use
     * it too.
     */
    @SuppressWarnings("unchecked")
    protected A application = (A) AMApplication.getInstance();

    /**
     * The host activity, from onAttach on.
     */
    protected Activity activity;

    private FragmentHandler handler;

    private boolean parentVisible = true;

    /**
     * The visibility last reported through onUserVisibleChanged.
     */
    private boolean visibleToUser = true;

    private boolean lazyLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            parentVisible = args.getBoolean(KEY_PARENT_VISIBILITY, true);
        }
        visibleToUser = getUserVisibleHint() && parentVisible;
        handler = new FragmentHandler(this);
        application.registerSubHandler(handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view is empty again, so the next time it is shown it loads again.
        lazyLoaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            application.unregisterSubHandler(handler);
            handler = null;
        }
    }

    // =================== messages ===================

    /**
     * Called on the main thread for every app message while the fragment exists. Setting arg1 to
     * R.id.msg_mob_message_end keeps the app's global handler from seeing the message. The base
     * ignores all messages.
     */
    public void handleMessage(Message msg) {
    }

    /**
     * Posts a copy of msg to the app, so a message that is being handled can be passed on too.
     */
    protected void sendMessage(Message msg) {
        application.handleMobMessage(Message.obtain(msg));
    }

    protected void sendMessageDelayed(Message msg, long delayMillis) {
        application.handleMobDelayMessage(Message.obtain(msg), delayMillis);
    }

    protected void sendEmptyMessage(int what) {
        application.handleMobEmptyMessage(what);
    }

    protected void sendEmptyMessageDelayed(int what, long delayMillis) {
        application.handleMobEmptyDelayMessage(what, delayMillis);
    }

    /**
     * Drops the app's pending messages with this what, whoever posted them.
     */
    protected void removeMessages(int what) {
        application.removeMessage(what);
    }

    private static class FragmentHandler extends MessageListener {

        /**
         * Weak, so a queued message does not keep a destroyed fragment alive.
         */
        private final WeakReference<BaseFragment> fragmentRef;

        FragmentHandler(BaseFragment fragment) {
            fragmentRef = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handleMessage(msg);
            }
        }
    }

    // =================== visibility ===================

    /**
     * True while the fragment's page is the one shown and every fragment above it is visible
     * too. Pagers set the page part through setUserVisibleHint.
     */
    public boolean isVisibleToUser() {
        return getUserVisibleHint() && parentVisible;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    /**
     * Called when isVisibleToUser changes while the fragment is resumed; in onStart and onResume a
     * subclass reads isVisibleToUser itself.
     */
    public void onUserVisibleChanged(boolean isVisibleToUser) {
    }

    private void setParentVisible(boolean visible) {
        parentVisible = visible;
        updateVisibility();
    }

    /**
     * Reports a change of isVisibleToUser and passes it on to the child fragments, whose
     * visibility depends on this one.
     */
    private void updateVisibility() {
        boolean visible = isVisibleToUser();
        if (visible == visibleToUser) {
            return;
        }
        visibleToUser = visible;
        if (isResumed()) {
            onUserVisibleChanged(visible);
            if (this instanceof OnSelectChangeListener) {
                ((OnSelectChangeListener) this).onSelectChanged(visible);
            }
            checkLazyLoad();
        }
        if (getHost() != null) {
            List<Fragment> children = getChildFragmentManager().getFragments();
            for (Fragment child : children) {
                if (child instanceof BaseFragment) {
                    ((BaseFragment) child).setParentVisible(visible);
                }
            }
        }
    }

    // =================== lazy load ===================

    /**
     * Whether onLazyLoad waits until the fragment is visible to the user. When false it runs as
     * soon as the fragment resumes.
     */
    public boolean isLazyLoad() {
        return true;
    }

    /**
     * Called once for each view of the fragment, the first time that view is resumed and shown
     * (or resumed, when isLazyLoad is false). A page loads its data here.
     */
    public void onLazyLoad() {
    }

    /**
     * Called by the host when the fragment's page has been selected; it runs the lazy load if the
     * page has a view that has not loaded yet.
     */
    public void onPageShow() {
        checkLazyLoad();
    }

    private void checkLazyLoad() {
        if (lazyLoaded || getView() == null || !isResumed()) {
            return;
        }
        if (!isLazyLoad() || isVisibleToUser()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }
}
