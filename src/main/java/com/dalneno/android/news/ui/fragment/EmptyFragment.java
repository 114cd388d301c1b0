package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.news.R;

/**
 * The page of a channel whose business type no list of this version shows: it says there is no
 * content.
 */
public class EmptyFragment extends ChannelBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_empty, container, false);
    }
}
