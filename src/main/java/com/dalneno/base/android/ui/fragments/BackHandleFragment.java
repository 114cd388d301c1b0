package com.dalneno.base.android.ui.fragments;

import com.dalneno.base.android.mob.AMApplication;

/**
 * A fragment that gets the first go at the back key. When it starts it reports itself to a host
 * activity that implements FragmentCallback; the host then asks onBackPressed before it handles
 * the key itself.
 */
public abstract class BackHandleFragment<A extends AMApplication> extends BaseFragment<A> {

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof FragmentCallback) {
            ((FragmentCallback) getActivity()).onFragmentChanged(this);
        }
    }

    /**
     * Returns true when the fragment has consumed the back press. The base consumes none.
     */
    public boolean onBackPressed() {
        return false;
    }
}
