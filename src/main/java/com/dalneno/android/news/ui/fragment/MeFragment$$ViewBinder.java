/*
 * Connects MeFragment's inflated layout to its view fields and tap handlers. bind looks up each
 * view by resource id in source through the Finder and casts it into the matching field of target.
 * For tappable views it also attaches a DebouncingOnClickListener that calls a handler on that
 * same target. unbind later nulls the fields again, so the fragment can touch its views only
 * between bind and unbind. Two handlers are shared by two views each, and three views get a
 * listener but no field.
 */
package com.dalneno.android.news.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

/**
 * T is bounded by MeFragment, so the same binder serves subclasses and writes the package-private
 * fields directly rather than through reflection.
 */
public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids makes bind
   * throw, and the quoted description names the field or method in the error. A view of the wrong
   * type fails in castView the same way. Views are bound top to bottom, so the first failure
   * leaves every later field unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each view that needs both a field and a listener, so the listener is
    // attached to the very instance just stored in target.
    View view;
    // The description names both the field and the handler, so a missing id reports both places
    // that depend on it.
    view = finder.findRequiredView(source, R.id.ly_more_information, "field 'lyMoreInformation' and method 'goUserInfo'");
    target.lyMoreInformation = finder.castView(view, R.id.ly_more_information, "field 'lyMoreInformation'");
    // The debouncing listener drops a tap that arrives while a previous one is still being
    // delivered, so a double tap does not open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on because goUserInfo is also bound to the head portrait below
        // and tells the two apart by id.
        target.goUserInfo(p0);
      }
    });
    // Views with no tap handler are found and cast in one expression, and their description names
    // only the field.
    target.ivMoreInformation = finder.castView(finder.findRequiredView(source, R.id.iv_more_information, "field 'ivMoreInformation'"), R.id.iv_more_information, "field 'ivMoreInformation'");
    view = finder.findRequiredView(source, R.id.ly_message, "field 'lyMessage' and method 'message'");
    target.lyMessage = finder.castView(view, R.id.ly_message, "field 'lyMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // message takes no argument, so the tapped view p0 is dropped; the same holds for every
        // handler here except goUserInfo.
        target.message();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_subscribe, "field 'lySubscribe' and method 'subscribe'");
    target.lySubscribe = finder.castView(view, R.id.ly_subscribe, "field 'lySubscribe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subscribe();
      }
    });
    // Resource ids and field names differ in several bindings (me_input_invite feeds
    // lyInputInvite, ly_to_login feeds rlLoginOrRegister), so search by id when editing the
    // layout.
    view = finder.findRequiredView(source, R.id.me_input_invite, "field 'lyInputInvite' and method 'activateInvitationCode'");
    target.lyInputInvite = finder.castView(view, R.id.me_input_invite, "field 'lyInputInvite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activateInvitationCode();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_withdrawto, "field 'lyWithdrawto' and method 'withdrawto'");
    target.lyWithdrawto = finder.castView(view, R.id.ly_withdrawto, "field 'lyWithdrawto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdrawto();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_incoming_list, "field 'lyIncomingList' and method 'startIncomingList'");
    target.lyIncomingList = finder.castView(view, R.id.ly_incoming_list, "field 'lyIncomingList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startIncomingList();
      }
    });
    view = finder.findRequiredView(source, R.id.me_favourite, "field 'lyFavourite' and method 'favourite'");
    target.lyFavourite = finder.castView(view, R.id.me_favourite, "field 'lyFavourite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favourite();
      }
    });
    target.ivFavouriteFlag = finder.castView(finder.findRequiredView(source, R.id.me_favourite_flag, "field 'ivFavouriteFlag'"), R.id.me_favourite_flag, "field 'ivFavouriteFlag'");
    target.ivMessageFlag = finder.castView(finder.findRequiredView(source, R.id.me_message_flag, "field 'ivMessageFlag'"), R.id.me_message_flag, "field 'ivMessageFlag'");
    // Second view routed to goUserInfo; together with the more-information row above, a tap on
    // either reaches the same method.
    view = finder.findRequiredView(source, R.id.me_head_portrait, "field 'ivHeadPortrait' and method 'goUserInfo'");
    target.ivHeadPortrait = finder.castView(view, R.id.me_head_portrait, "field 'ivHeadPortrait'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goUserInfo(p0);
      }
    });
    target.tvAccountName = finder.castView(finder.findRequiredView(source, R.id.tv_me_account, "field 'tvAccountName'"), R.id.tv_me_account, "field 'tvAccountName'");
    view = finder.findRequiredView(source, R.id.me_activity, "field 'activityLayout' and method 'clickActivity'");
    target.activityLayout = finder.castView(view, R.id.me_activity, "field 'activityLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickActivity();
      }
    });
    target.activityTitle = finder.castView(finder.findRequiredView(source, R.id.me_text_activity, "field 'activityTitle'"), R.id.me_text_activity, "field 'activityTitle'");
    target.ivActivityFlag = finder.castView(finder.findRequiredView(source, R.id.me_activity_flag, "field 'ivActivityFlag'"), R.id.me_activity_flag, "field 'ivActivityFlag'");
    target.activityListLayout = finder.castView(finder.findRequiredView(source, R.id.me_activity_list_layout, "field 'activityListLayout'"), R.id.me_activity_list_layout, "field 'activityListLayout'");
    target.activityListViewPager = finder.castView(finder.findRequiredView(source, R.id.me_activity_list_viewpager, "field 'activityListViewPager'"), R.id.me_activity_list_viewpager, "field 'activityListViewPager'");
    view = finder.findRequiredView(source, R.id.me_invite_apprentice, "field 'lyInviteApprenticeOption' and method 'inviteApprentice'");
    target.lyInviteApprenticeOption = finder.castView(view, R.id.me_invite_apprentice, "field 'lyInviteApprenticeOption'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteApprentice();
      }
    });
    target.tvInviteApprenticeOption = finder.castView(finder.findRequiredView(source, R.id.tv_me_invite_apprentice_option, "field 'tvInviteApprenticeOption'"), R.id.tv_me_invite_apprentice_option, "field 'tvInviteApprenticeOption'");
    target.tvInputInviteOption = finder.castView(finder.findRequiredView(source, R.id.tv_input_invite_option, "field 'tvInputInviteOption'"), R.id.tv_input_invite_option, "field 'tvInputInviteOption'");
    target.tvMissionOption = finder.castView(finder.findRequiredView(source, R.id.tv_mission_option, "field 'tvMissionOption'"), R.id.tv_mission_option, "field 'tvMissionOption'");
    // tvSweetCount and tvRedGold both call redGold, so tapping either coin count leads to the same
    // action.
    view = finder.findRequiredView(source, R.id.tv_sweet_count, "field 'tvSweetCount' and method 'redGold'");
    target.tvSweetCount = finder.castView(view, R.id.tv_sweet_count, "field 'tvSweetCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redGold();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_red_gold, "field 'tvRedGold' and method 'redGold'");
    target.tvRedGold = finder.castView(view, R.id.tv_red_gold, "field 'tvRedGold'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redGold();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_system_informs, "field 'ivSystemInforms' and method 'systemInforms'");
    target.ivSystemInforms = finder.castView(view, R.id.iv_system_informs, "field 'ivSystemInforms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.systemInforms();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_to_login, "field 'rlLoginOrRegister' and method 'gotoLogin'");
    target.rlLoginOrRegister = finder.castView(view, R.id.ly_to_login, "field 'rlLoginOrRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoLogin();
      }
    });
    // rlUserInfo, lyAdvanceMode and apprenticeRedFlag are bound only so the fragment can toggle
    // their visibility; they take no taps.
    target.rlUserInfo = finder.castView(finder.findRequiredView(source, R.id.ly_user_info, "field 'rlUserInfo'"), R.id.ly_user_info, "field 'rlUserInfo'");
    view = finder.findRequiredView(source, R.id.me_mission, "field 'rlMissionCenter' and method 'toMissionCenter'");
    target.rlMissionCenter = finder.castView(view, R.id.me_mission, "field 'rlMissionCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMissionCenter();
      }
    });
    target.lyAdvanceMode = finder.castView(finder.findRequiredView(source, R.id.ly_advance_mode, "field 'lyAdvanceMode'"), R.id.ly_advance_mode, "field 'lyAdvanceMode'");
    target.apprenticeRedFlag = finder.castView(finder.findRequiredView(source, R.id.invite_apprentice_red_flag, "field 'apprenticeRedFlag'"), R.id.invite_apprentice_red_flag, "field 'apprenticeRedFlag'");
    view = finder.findRequiredView(source, R.id.btn_sign_in, "field 'btnSignIn' and method 'signIn'");
    target.btnSignIn = finder.castView(view, R.id.btn_sign_in, "field 'btnSignIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    // The feedback, about and settings rows get a listener but no target field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.me_item_feedback, "method 'clickItemFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItemFeedback();
      }
    });
    view = finder.findRequiredView(source, R.id.me_item_about, "method 'clickItemAboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItemAboutUs();
      }
    });
    view = finder.findRequiredView(source, R.id.me_item_setting, "method 'clickItemSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItemSetting();
      }
    });
  }

  /**
   * unbind nulls every field bind assigned, in the same order, so the fragment stops holding its
   * views. Listeners stay on the views, and each still references target. Fragment code running
   * after this must null-check fields, as onPause and onDestroyView do for the pager.
   */
  @Override public void unbind(T target) {
    target.lyMoreInformation = null;
    target.ivMoreInformation = null;
    target.lyMessage = null;
    target.lySubscribe = null;
    target.lyInputInvite = null;
    target.lyWithdrawto = null;
    target.lyIncomingList = null;
    target.lyFavourite = null;
    target.ivFavouriteFlag = null;
    target.ivMessageFlag = null;
    target.ivHeadPortrait = null;
    target.tvAccountName = null;
    target.activityLayout = null;
    target.activityTitle = null;
    target.ivActivityFlag = null;
    target.activityListLayout = null;
    target.activityListViewPager = null;
    target.lyInviteApprenticeOption = null;
    target.tvInviteApprenticeOption = null;
    target.tvInputInviteOption = null;
    target.tvMissionOption = null;
    target.tvSweetCount = null;
    target.tvRedGold = null;
    target.ivSystemInforms = null;
    target.rlLoginOrRegister = null;
    target.rlUserInfo = null;
    target.rlMissionCenter = null;
    target.lyAdvanceMode = null;
    target.apprenticeRedFlag = null;
    target.btnSignIn = null;
  }
}
