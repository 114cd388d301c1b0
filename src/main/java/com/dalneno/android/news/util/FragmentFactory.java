/*
 * Keeps one fragment per tab position and creates each one lazily the first time its position is
 * asked for. getCount reports the five positions 0 to 4. clear drops the cache, so later requests
 * build fresh fragments.
 */
package com.dalneno.android.news.util;

import android.support.v4.util.SparseArrayCompat;

import com.dalneno.android.news.ui.fragment.AssociationFragment;
import com.dalneno.android.news.ui.fragment.HomeFragment;
import com.dalneno.android.news.ui.fragment.MarketFragment;
import com.dalneno.android.news.ui.fragment.MeFragment;
import com.dalneno.android.news.ui.fragment.NewsFlashFragment;
import com.dalneno.base.android.ui.fragments.BaseFragment;

public class FragmentFactory {
    private SparseArrayCompat<BaseFragment> fragments = new SparseArrayCompat<>();

    /**
     * A cached fragment is returned as is. Otherwise a new one is built and stored under the
     * requested position. A position outside 0 to 4 gets its own HomeFragment, separate from the
     * one at position 0.
     */
    public BaseFragment getFragment(int position) {
        // clear() sets the map to null, so it is recreated here before use.
        if (fragments == null) {
            fragments = new SparseArrayCompat<>();
        }

        BaseFragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment;
        }
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new NewsFlashFragment();
                break;
            case 2:
                fragment = new AssociationFragment();
                break;
            case 3:
                fragment = new MarketFragment();
                break;
            case 4:
                fragment = new MeFragment();
                break;
            default:
                fragment = new HomeFragment();
                break;
        }

        fragments.put(position, fragment);
        return fragment;
    }

    /**
     * Setting the map to null after clearing it makes every later getFragment call build new
     * instances.
     */
    public void clear() {
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
    }

    /**
     * Fixed at five to match the cases 0 to 4 in getFragment.
     */
    public int getCount() {
        return 5;
    }
}
