/*
 * Runs the settings screen: it shows the combined size of two cache folders, copies stored
 * preferences into toggle switches, and on each toggle tap writes the new state back to
 * preferences and to the push, chat, sticky-notification and player components. syncSwitches is
 * where stored state is read into the views; it runs in onCreate and runs again when
 * dispatchMessage sees a login or logout message. Cache clearing is asynchronous: click2Clear
 * starts a task under the shared clear-cache task mark, and receiveResult, called back because the
 * activity is the TaskResultListener, swaps the progress bar back for the size text.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.contentsdk.task.mark.local.ClearLocalCacheTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.dialog.CommonAlertDialog;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.view.togglebutton.ToggleButton;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.DeviceUtil;
import com.dalneno.base.android.mob.util.StorageUtil;
import com.huawei.android.hms.agent.HMSAgent;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMPushConfigs;
import com.hyphenate.exceptions.HyphenateException;
import com.peng.one.push.a_2;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;

/**
 * 功能描述：设置界面
 */
public class SettingActivity extends SwipeBackLayoutBase implements TaskResultListener {

  @Bind(R.id.toolbar_title)
  Button toolbarTitle;

  /**
   * 推送设置项开关
   */
  @Bind(R.id.setting_push_switch)
  ToggleButton pushSwitch;

  @Bind(R.id.setting_chat_push_text)
  TextView chatPushText;

  @Bind(R.id.setting_chat_push_switch)
  ToggleButton chatPushSwitch;

  @Bind(R.id.setting_stick_push_switch)
  ToggleButton stickNotificationSwitch;

  /**
   * 图文模式设置开关
   */
  @Bind(R.id.setting_text_mode_switch)
  ToggleButton textModeSwitch;

  /**
   * 缓存大小
   */
  @Bind(R.id.setting_cache_size)
  TextView cacheSize;

  /**
   * 清理缓存进度条
   */
  @Bind(R.id.setting_cache_clear_progressbar)
  ProgressBar progressBar;

  /**
   * 第三方国家开功能开关区域
   */
  @Bind(R.id.setting_update_country)
  View switchCountryLayout;

  @Bind(R.id.chat_push_line)
  View chatPushLine;

  @Bind(R.id.fl_chat_push)
  FrameLayout flChatPush;

  /**
   * Shared task mark from the news task-mark pool; click2Clear reads its status to refuse a second
   * clear while one runs, and receiveResult recognises the result by the mark's type.
   */
  private ATaskMark clearCacheTaskMark;

  /**
   * Formatted once in onCreate; after that the shown size changes only in showClearDone, which
   * sets "0B" rather than measuring again.
   */
  private String cacheSizeText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    ButterKnife.bind(this);


    String cachePath = StorageUtil.getRootPath() + File.separator
        + app.getContextRootPathName() + "/web_cache";
    String glideCachePath =
        StorageUtil.getRootPath() + File.separator + app.getContextRootPathName() + File.separator
            + "image/glide_cache";

    // The two folder sizes are added before formatting, so 3 MB of web cache and 5 MB of image
    // cache show as a single 8 MB figure.
    cacheSizeText = StorageUtil.formatSize(StorageUtil.getSize(cachePath) + StorageUtil.getSize(glideCachePath));

    setupToolbarTitle();
    initViews();

    clearCacheTaskMark = app.getContentModule().getNewsTaskMarkPool().getClearLocalCacheTaskMark();
  }

  private void initViews() {

    cacheSize.setText(cacheSizeText);
    syncSwitches();
  }

  private void syncSwitches() {

    // Switches are only turned on here: a false preference leaves each switch in its layout
    // default.
    if (app.getNewsSharedPrefManager().getPushSwitch()) {
      pushSwitch.toggleOn();
    }

    // On devices where chat push is optional, the row appears only while the stored push flag is
    // on; on chat-push devices it always appears. On any other device the row and its divider are
    // hidden.
    if ((DeviceUtil.isOptionalChatPushDevice() && app.getSharedPrefManager().getPushSwitch())
        || DeviceUtil.isChatPushDevice()) {
      // When signed out, the row shows the text that opens login in place of the switch.
      if (app.getAuthModule().getAuthCache().getAuthUser() == null) {
        chatPushText.setVisibility(View.VISIBLE);
        chatPushSwitch.setVisibility(View.GONE);
      } else {
        chatPushSwitch.setVisibility(View.VISIBLE);
        chatPushText.setVisibility(View.GONE);
        // On Android M and later, a set first-chat-push flag forces the switch off without asking
        // the SDK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && app.getNewsSharedPrefManager().getFirstChatPushSwitch()) {
          chatPushSwitch.setOff();
        } else {
          EMPushConfigs pushConfigs = EMClient.getInstance().pushManager().getPushConfigs();
          // Otherwise the switch mirrors the SDK: off in no-disturb mode, and on when no-disturb
          // is off or no configs are returned.
          if (pushConfigs != null && pushConfigs.isNoDisturbOn()) {
            chatPushSwitch.setOff();
          } else {
            chatPushSwitch.setOn();
          }
        }
      }
      chatPushLine.setVisibility(View.VISIBLE);
      flChatPush.setVisibility(View.VISIBLE);
    } else {
      chatPushLine.setVisibility(View.GONE);
      flChatPush.setVisibility(View.GONE);
    }

    if (app.getNewsSharedPrefManager().getStickPushSwitch()) {
      stickNotificationSwitch.toggleOn();
    }

    if (app.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern()) {
      textModeSwitch.toggleOn();
    }

    // For toggle changes reported by the button itself, this does the same writes as
    // switchTextMode: it stores the mode, broadcasts it, then sets the player raw cache, whose
    // failure is only printed.
    textModeSwitch.setOnToggleChanged(
        new ToggleButton.OnToggleChanged() {
          @Override
          public void onToggle(boolean toggle) {
            NewsApplication instance = app;
            instance.getContentModule().getNewsContentSharedPrefManager().setTextOrImagePattern(toggle);
            notifyTextModeChanged(toggle);
            try {
              instance.getPlayerModule().getPlayerRawCache().setEnabled(toggle);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });

    if (!app.getSharedPrefManager().isHideCountryBtn()) {
      //第三方国家开关
      switchCountryLayout.setVisibility(View.VISIBLE);
    } else {
      switchCountryLayout.setVisibility(View.GONE);
    }
  }

  /**
   * 图文模式设置开关点击事件
   */
  @OnClick(R.id.setting_text_mode_switch)
  public void switchTextMode() {

    app.recordGA(400005);

    // Flips the toggle from its current state, saves the text/image mode and makes the player raw
    // cache match it; a failure there is printed and stops neither the redraw nor the broadcast.
    boolean checkState = !textModeSwitch.getToggle();
    textModeSwitch.setToggle(checkState);
    app.getContentModule().getNewsContentSharedPrefManager().setTextOrImagePattern(checkState);
    try {
      app.getPlayerModule().getPlayerRawCache().setEnabled(checkState);
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (checkState) {
      textModeSwitch.refreshOn();
    } else {
      textModeSwitch.refreshOff();
    }

    notifyTextModeChanged(checkState);
  }

  @OnClick(R.id.setting_push_switch)
  public void switchPush() {

    // The preference is written before any push SDK branch runs.
    boolean checkState = !pushSwitch.getToggle();
    pushSwitch.setToggle(checkState);
    app.getNewsSharedPrefManager().setPushSwitch(checkState);

    // 按当前推送平台（101 华为、102 小米、103 极光）开关推送
    if (checkState) {
      pushSwitch.refreshOn();
      // Each branch calls a_2.a() again; a value other than the three listed changes only the
      // switch and the stored flag. The two HMSAgent calls are told apart by the callback type
      // that null is cast to.
      if(a_2.a() == 101){
        HMSAgent.a.a(true, (com.huawei.android.hms.agent.a.a.c) null);
        HMSAgent.a.a(true, (com.huawei.android.hms.agent.a.a.b) null);
      }else if(a_2.a() == 102){
        MiPushClient.resumePush(SettingActivity.this, null);
      }else if(a_2.a() == 103) {
        // Resume is sent only when the SDK reports push as stopped, whereas turning push off
        // always calls stopPush.
        if (JPushInterface.isPushStopped(this)) {
          JPushInterface.resumePush(this);
        }
      }
    } else {
      pushSwitch.refreshOff();
      if(a_2.a() == 101){
        HMSAgent.a.a(false, (com.huawei.android.hms.agent.a.a.c) null);
        HMSAgent.a.a(false, (com.huawei.android.hms.agent.a.a.b) null);
      }else if(a_2.a() == 102){
        MiPushClient.pausePush(SettingActivity.this, null);
      }else if(a_2.a() == 103){
        JPushInterface.stopPush(this);
      }
    }

    reportPushToggle(checkState);
  }

  @OnClick(R.id.setting_chat_push_text)
  public void textChatPush() {
    // Acts only when signed out; signed-in users see the switch in place of this text.
    if (app.getAuthModule().getAuthCache().getAuthUser() == null) {
      NewsNavigator.openLogin();
    }
  }

  @OnClick(R.id.setting_chat_push_switch)
  public void switchChatPush() {
    app.recordGA(400058);

    boolean checkState = !chatPushSwitch.getToggle();
    chatPushSwitch.setToggle(checkState);

    // Any manual change clears the forced-off flag, so syncSwitches reads the SDK's no-disturb
    // state from then on.
    app.getNewsSharedPrefManager().setFirstChatPushSwitch(false);
    // When turning on with Android M or later, the user is asked first. The left button reverts
    // the switch and sends nothing to the SDK. The right button enables offline push and opens the
    // auto-start settings with the same two device conditions syncSwitches uses. Older versions
    // enable offline push at once.
    if (checkState) {
      chatPushSwitch.refreshOn();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setContent(getString(R.string.setting_chat_push_selfstart));
        dialog.setLeftClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
            chatPushSwitch.setOff();
          }
        });

        dialog.setRightClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
            enableOfflinePush2();
            NewsNavigator.openAutoStartSettings(SettingActivity.this,
                (DeviceUtil.isOptionalChatPushDevice() && app.getSharedPrefManager().getPushSwitch()),
                DeviceUtil.isChatPushDevice());
          }
        });
        dialog.show();
      } else {
        enableOfflinePush2();
      }
    } else {
      chatPushSwitch.refreshOff();
      disableOfflinePush2();
    }
  }

  /**
   * Runs the SDK call on a new thread so the UI thread does not wait on it; a HyphenateException
   * is only printed and the switch is not set back. 0 and 24 are passed as the window bounds.
   */
  private void disableOfflinePush2() {
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          EMClient.getInstance().pushManager().disableOfflinePush(
              0, 24);
        } catch (HyphenateException e) {
          e.printStackTrace();
        }
      }
    });
    thread.start();
  }

  /**
   * Uses the same threading as disableOfflinePush2; if enabling fails, the switch still shows on.
   */
  private void enableOfflinePush2() {
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          EMClient.getInstance().pushManager().enableOfflinePush();
        } catch (HyphenateException e) {
          e.printStackTrace();
        }
      }
    });
    thread.start();
  }

  @OnClick(R.id.setting_stick_push_switch)
  public void stickPushSwitch() {

    // Saves the sticky-notification choice before updateStickPush acts on it.
    boolean checkState = !stickNotificationSwitch.getToggle();
    stickNotificationSwitch.setToggle(checkState);
    app.getNewsSharedPrefManager().setStickPushSwitch(checkState);

    if (checkState) {
      stickNotificationSwitch.refreshOn();
    } else {
      stickNotificationSwitch.refreshOff();
    }

    updateStickPush(checkState);
  }

  //第三方国家开关
  @OnClick(R.id.setting_update_country)
  public void clickItemCountry() {

    app.recordGA("setting", "country/region - click", "me: country/region");

    NewsNavigator.openUpdateCountry();
  }

  @OnClick(R.id.setting_cache_clear)
  public void click2Clear() {

    // 状态 1 表示清理任务正在进行
    if (clearCacheTaskMark.getTaskStatus() != 1) {

      app.recordGA(400007);

      // 显示ProgressBar
      showClearProgress();

      // Passing this activity as the listener routes the result to receiveResult; the status check
      // above stops a second tap from starting another clear while one is running.
      app.getContentModule().getNewsServiceWrapper().clearLocalCache(this, clearCacheTaskMark);
    }
  }

  private void updateStickPush(boolean checkState) {

    // Off cancels the shown notification and its alarm; on schedules a refresh with a 500L delay
    // argument. Both paths record the same recordGA event afterwards.
    if (!checkState) {
      app.getStickPushBusiness().cancelNotification();
      app.getStickPushBusiness().cancelAlarm(app);
    } else {
      app.getStickPushBusiness().scheduleAutoRefresh(app, 500L);
    }

    app.recordGA(400009);
  }

  private void reportPushToggle(boolean checkState) {

    app.recordGA(400012);
  }

  private void setupToolbarTitle() {
    toolbarTitle.setText(getString(R.string.setting_title));
  }

  @OnClick(R.id.back)
  void closeActivity() {
    finish();
  }

  @Override
  public void receiveResult(ATaskMark taskMark, ActionException actionException, Object object) {

    // Only results for the cache-clear mark are handled, and statuses other than 0 and 2 are
    // ignored. Status 0 can still count as a failure if isClearSuccessful rejects the result,
    // which shows the same toast as status 2.
    if (taskMark instanceof ClearLocalCacheTaskMark) {

      int nStatus = taskMark.getTaskStatus();
      // 状态 0 表示完成，2 表示失败
      switch (nStatus) {

        case 2:
          hideClearProgress();
          ToastUtil.show(this, R.string.clear_failure);
          break;

        case 0:
          if (isClearSuccessful(actionException, object)) {
            showClearDone();
            ToastUtil.show(this, R.string.clear_success);
          } else {
            hideClearProgress();
            ToastUtil.show(this, R.string.clear_failure);
          }
          break;
      }
    }
  }

  @Override
  public void dispatchMessage(Message msg) {

    super.dispatchMessage(msg);

    if (msg == null) {
      return;
    }

    switch (msg.what) {
      // Both login and logout rerun syncSwitches because the chat push row switches between the
      // login text and the switch.
      case R.id.auth_msg_login_success:
        syncSwitches();
        break;
      case R.id.auth_msg_login_out:
        syncSwitches();
        break;
      default:
        break;
    }
  }

  private void notifyTextModeChanged(boolean textMode) {
    // The mode travels in obj as a boxed Boolean, so any handler of msg_news_text_or_image must
    // cast obj back.
    Message message = new Message();
    message.what = R.id.msg_news_text_or_image;
    message.obj = textMode;
    app.handleMobMessage(message);
  }

  private void showClearProgress() {

    // The progress bar takes the size text's place while clearing; hideClearProgress reverses this
    // on both success and failure.
    progressBar.setVisibility(View.VISIBLE);
    cacheSize.setVisibility(View.GONE);
  }

  private void hideClearProgress() {

    progressBar.setVisibility(View.GONE);
    cacheSize.setVisibility(View.VISIBLE);
  }

  private void showClearDone() {

    hideClearProgress();
    cacheSize.setText("0B");
  }

  private boolean isClearSuccessful(ActionException actionException, Object result) {
    // Success needs no exception and a result equal to Boolean true: (null, true) passes, while
    // (null, false) and (null, null) fail. A non-null result must be a Boolean, or the cast
    // throws.
    return actionException == null && result != null && ((Boolean) result).booleanValue();
  }
}
