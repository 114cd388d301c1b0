package com.dalneno.base.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.base.android.mob.AMApplication;

/**
 * Base of the pages behind the main screen's bottom tabs. A page builds its content in
 * createContentView and redraws it from its data in refreshView.
 */
public abstract class BottomTabBaseFragment<A extends AMApplication> extends BackHandleFragment<A> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater);
    }

    protected abstract View createContentView(LayoutInflater inflater);

    /**
     * Redraws the page from its current data; msg tells what changed (0 for everything). The base
     * has nothing to draw.
     */
    public void refreshView(int msg) {
    }
}
