/*
 * Connects VideoDetailActivity's annotated view fields to the inflated layout and detaches them
 * again. bind looks up each required view by resource id through the Finder, casts it to the
 * field's declared type and assigns it on the target. The back button also gets a click listener
 * that calls the activity's closeActivity. unbind nulls each field that bind set. bind has to run
 * after the layout is inflated, because every lookup is required and fails when its view is
 * absent.
 */
package com.dalneno.android.news.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.detail.VideoDetailCommentLayout;
import com.dalneno.android.news.ui.detail.VideoDetailHeaderLayout;
import com.dalneno.android.news.ui.detail.VideoDetailInfoLayout;
import com.dalneno.android.news.ui.detail.VideoDetailRecommendLayout;
import com.dalneno.android.news.ui.view.CommonDetailBottomBar;
import com.dalneno.android.news.ui.view.MissionGuideLayout;
import com.dalneno.android.news.ui.view.NestedParent;

public class VideoDetailActivity$$ViewBinder<T extends com.dalneno.android.news.ui.activity.VideoDetailActivity>
        implements ButterKnife.ViewBinder<T> {

    /**
     * Each findRequiredView call passes a description naming the field, plus the method for the
     * back button, so a missing id fails with a message pointing at the right member. castView
     * then checks the found view against the field's type using the same description.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.toolbarTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title,
                "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar,
                "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        // The back view is fetched once into a local so the same instance is both cast into ibBack
        // and given the click listener.
        View view;
        view = ((View) finder.findRequiredView(source, R.id.back,
                "field 'ibBack' and method 'closeActivity'"));
        target.ibBack = (ImageButton) finder.castView(view, R.id.back, "field 'ibBack'");
        // DebouncingOnClickListener filters out clicks that arrive in quick succession, so a rapid
        // double tap on back reaches closeActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.closeActivity();
            }
        });
        target.rlTopBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_top_bar,
                "field 'rlTopBar'"), R.id.rl_top_bar, "field 'rlTopBar'");
        target.videoDetailPlayerHeadLayout = (VideoDetailHeaderLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.video_detail_player_head_layout, "field 'videoDetailPlayerHeadLayout'"),
                R.id.video_detail_player_head_layout, "field 'videoDetailPlayerHeadLayout'");
        target.videoRecommendLayout = (VideoDetailRecommendLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.video_recommend_layout, "field 'videoRecommendLayout'"), R.id.video_recommend_layout,
                "field 'videoRecommendLayout'");
        target.videoBottomLayout = (CommonDetailBottomBar) finder.castView((View) finder.findRequiredView(source,
                R.id.video_bottom_layout, "field 'videoBottomLayout'"), R.id.video_bottom_layout,
                "field 'videoBottomLayout'");
        target.contentLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.content_layout, "field 'contentLayout'"), R.id.content_layout, "field 'contentLayout'");
        target.videoCommentBrowser = (VideoDetailCommentLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.video_comment_browser, "field 'videoCommentBrowser'"), R.id.video_comment_browser,
                "field 'videoCommentBrowser'");
        target.videoDetailInfoLayout = (VideoDetailInfoLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.video_detail_info_layout, "field 'videoDetailInfoLayout'"), R.id.video_detail_info_layout,
                "field 'videoDetailInfoLayout'");
        // The NestedParent field scrollView is bound to R.id.content, not to an id matching its
        // name.
        target.scrollView = (NestedParent) finder.castView((View) finder.findRequiredView(source, R.id.content,
                "field 'scrollView'"), R.id.content, "field 'scrollView'");
        target.missionGuideLayout = (MissionGuideLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.mission_guide_layout, "field 'missionGuideLayout'"), R.id.mission_guide_layout,
                "field 'missionGuideLayout'");
    }

    /**
     * Clears the same twelve fields that bind assigned, so the activity keeps no view references
     * afterwards. The back button's click listener is left on the view; only the field is dropped.
     */
    @Override
    public void unbind(T target) {
        target.toolbarTitle = null;
        target.toolbar = null;
        target.ibBack = null;
        target.rlTopBar = null;
        target.videoDetailPlayerHeadLayout = null;
        target.videoRecommendLayout = null;
        target.videoBottomLayout = null;
        target.contentLayout = null;
        target.videoCommentBrowser = null;
        target.videoDetailInfoLayout = null;
        target.scrollView = null;
        target.missionGuideLayout = null;
    }
}
