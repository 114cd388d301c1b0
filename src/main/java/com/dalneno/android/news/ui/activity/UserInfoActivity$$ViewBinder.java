/*
 * Connects the user-info screen's layout to its activity. bind looks up each required view by id,
 * stores eleven of them in the activity's fields and gives thirteen views click listeners that
 * call activity methods. unbind clears the stored fields. bind must run after the layout is set,
 * because every lookup is required and fails on a missing id.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.ImageView.CircleImageView;

/**
 * Generic over T so the same bindings serve any subclass of the activity. The fields are written
 * directly, so they cannot be private in the activity.
 */
public class UserInfoActivity$$ViewBinder<T extends com.dalneno.android.news.ui.activity.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in. The single local view is reused for every
   * lookup, so each listener has to be attached before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the inflated layout; the quoted description is
    // used only to build that error message.
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
    // castView converts to the field's declared type, so changing a field's type also requires the
    // layout view with that id to match.
    target.tvGender = finder.castView(view, R.id.tv_gender, "field 'tvGender'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view = finder.findRequiredView(source, R.id.tv_interest, "field 'tvInterest'");
    target.tvInterest = finder.castView(view, R.id.tv_interest, "field 'tvInterest'");
    // ly_master is both stored and clickable, so one lookup feeds the field and the listener, and
    // the description names both uses.
    view = finder.findRequiredView(source, R.id.ly_master, "field 'lyMaster' and method 'master'");
    target.lyMaster = finder.castView(view, R.id.ly_master, "field 'lyMaster'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap calls master() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.master();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_master, "field 'tvMaster'");
    target.tvMaster = finder.castView(view, R.id.tv_master, "field 'tvMaster'");
    view = finder.findRequiredView(source, R.id.tv_invitation, "field 'tvInvitation'");
    target.tvInvitation = finder.castView(view, R.id.tv_invitation, "field 'tvInvitation'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'tvTelephone'");
    target.tvTelephone = finder.castView(view, R.id.tv_telephone, "field 'tvTelephone'");
    view = finder.findRequiredView(source, R.id.me_head_portrait, "field 'ivHeadPortrait'");
    target.ivHeadPortrait = finder.castView(view, R.id.me_head_portrait, "field 'ivHeadPortrait'");
    view = finder.findRequiredView(source, R.id.tv_bind_weixin, "field 'tvBindWeiXinTip'");
    target.tvBindWeiXinTip = finder.castView(view, R.id.tv_bind_weixin, "field 'tvBindWeiXinTip'");
    // From here on each view is only a click target and is not stored, which is why unbind has
    // nothing to clear for these ids.
    view = finder.findRequiredView(source, R.id.btn_user_logout, "method 'userLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.userLogout();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.closeActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_account_picture, "method 'takePhotos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.takePhotos();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_account_name, "method 'modifyNickName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.modifyNickName();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_bind_weixin, "method 'bindWeXin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.bindWeXin();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_telephone, "method 'telephone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.telephone();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_invitation, "method 'invitation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.invitation();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_gender, "method 'gender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.gender();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_birthday, "method 'birthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.birthday();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_interest, "method 'interest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.interest();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_alipay_manager, "method 'alipayManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.alipayManager();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_wechat_manager, "method 'weChatManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.weChatManager();
      }
    });
  }

  /**
   * Nulls each of the eleven stored fields so the activity stops holding those views; the click
   * listeners set in bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.tvGender = null;
    target.tvBirthday = null;
    target.tvInterest = null;
    target.lyMaster = null;
    target.tvMaster = null;
    target.tvInvitation = null;
    target.toolbarTitle = null;
    target.tvUserName = null;
    target.tvTelephone = null;
    target.ivHeadPortrait = null;
    target.tvBindWeiXinTip = null;
  }
}
