/*
 * Connects MissionGuideLayout's view fields to the views in its layout and wires their click
 * handlers. It uses ButterKnife's Finder to look up each id in the source and cast it to the
 * field's type. bind must run after the layout is in place, since every lookup is required; unbind
 * then drops each field reference that bind set.
 */
package com.dalneno.android.news.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class MissionGuideLayout$$ViewBinder<T extends MissionGuideLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view looked up here serves both as a field and as a click target. It is found once,
    // cast into the field, then given a listener. The describing string only feeds the error
    // raised when the id is missing.
    view = finder.findRequiredView(source, R.id.mission_animation, "field 'animationView' and method 'missionEnter'");
    target.animationView = finder.castView(view, R.id.mission_animation, "field 'animationView'");
    // The debouncing listener routes the click to the target's missionEnter. The same handler goes
    // on the animation, tips and small icon views, while the close view calls missionClose
    // instead.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.missionEnter();
      }
    });
    view = finder.findRequiredView(source, R.id.mission_tips, "field 'missionTips' and method 'missionEnter'");
    target.missionTips = finder.castView(view, R.id.mission_tips, "field 'missionTips'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.missionEnter();
      }
    });
    target.missionBg = finder.castView((View) finder.findRequiredView(source, R.id.mission_bg, "field 'missionBg'"), R.id.mission_bg, "field 'missionBg'");
    target.missionIcon = finder.castView((View) finder.findRequiredView(source, R.id.mission_icon, "field 'missionIcon'"), R.id.mission_icon, "field 'missionIcon'");
    view = finder.findRequiredView(source, R.id.mission_close, "field 'missionClose' and method 'missionClose'");
    target.missionClose = finder.castView(view, R.id.mission_close, "field 'missionClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.missionClose();
      }
    });
    view = finder.findRequiredView(source, R.id.mission_small, "field 'missionSmall' and method 'missionEnter'");
    target.missionSmall = finder.castView(view, R.id.mission_small, "field 'missionSmall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.missionEnter();
      }
    });
    target.tvBlockChainTip = finder.castView((View) finder.findRequiredView(source, R.id.mission_block_chain_tip, "field 'tvBlockChainTip'"), R.id.mission_block_chain_tip, "field 'tvBlockChainTip'");
    target.flOccupied = finder.castView((View) finder.findRequiredView(source, R.id.ly_occupied, "field 'flOccupied'"), R.id.ly_occupied, "field 'flOccupied'");
    target.ly = finder.castView((View) finder.findRequiredView(source, R.id.view_occupied, "field 'ly'"), R.id.view_occupied, "field 'ly'");
  }

  /**
   * Clears the nine fields set in bind; the listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.animationView = null;
    target.missionTips = null;
    target.missionBg = null;
    target.missionIcon = null;
    target.missionClose = null;
    target.missionSmall = null;
    target.tvBlockChainTip = null;
    target.flOccupied = null;
    target.ly = null;
  }
}
