/*
 * Connects MainFragment's six view fields to the views with the matching ids inside the given
 * layout, and sets them back to null on unbind.
 */
package com.dalneno.android.news.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.NoScrollViewPager;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field is looked up with findRequiredView and then cast to the field's type. The quoted
     * field name is the label used in the error raised when the id is absent or the cast fails, so
     * a layout missing any of these ids makes binding fail.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.main_view_pager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.rg_bottom_tab, "field 'mBottomTabGroup'");
        target.mBottomTabGroup = finder.castView(view, R.id.rg_bottom_tab, "field 'mBottomTabGroup'");
        view = finder.findRequiredView(source, R.id.rb_home, "field 'mBottomHome'");
        target.mBottomHome = finder.castView(view, R.id.rb_home, "field 'mBottomHome'");
        view = finder.findRequiredView(source, R.id.rb_video, "field 'mBottomVideo'");
        target.mBottomVideo = finder.castView(view, R.id.rb_video, "field 'mBottomVideo'");
        view = finder.findRequiredView(source, R.id.rb_icon_favourite_flag, "field 'ivRbFavouriteFlag'");
        target.ivRbFavouriteFlag = finder.castView(view, R.id.rb_icon_favourite_flag, "field 'ivRbFavouriteFlag'");
        view = finder.findRequiredView(source, R.id.rb_icon_association_flag, "field 'ivRbAssociationFlag'");
        target.ivRbAssociationFlag = finder.castView(view, R.id.rb_icon_association_flag, "field 'ivRbAssociationFlag'");
    }

    /**
     * Nulls every bound field so the fragment keeps no views once unbind runs; MainFragment
     * reaches this through ButterKnife.unbind in onDestroyView.
     */
    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.mBottomTabGroup = null;
        target.mBottomHome = null;
        target.mBottomVideo = null;
        target.ivRbFavouriteFlag = null;
        target.ivRbAssociationFlag = null;
    }
}
