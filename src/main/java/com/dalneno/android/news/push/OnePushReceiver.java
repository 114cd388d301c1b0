/*
 * Passes push message callbacks to PushBusiness for display and ignores the other message
 * callback. A command callback calls a_2.register() only for one exact pair of values.
 */
package com.dalneno.android.news.push;

import android.content.Context;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.peng.one.push.a_2;
import com.peng.one.push.entity.OnePushCommand;
import com.peng.one.push.entity.OnePushMsg;
import com.peng.one.push.receiver.BaseOnePushReceiver;

public class OnePushReceiver extends BaseOnePushReceiver {

  /**
   * Left empty, so these message callbacks are dropped.
   */
  @Override
  public void a(Context context, OnePushMsg msg) {

  }

  @Override
  public void b(Context context, OnePushMsg msg) {
    // msgId is passed as null, so PushMessageReceiver never sends an open report for pushes that
    // arrive here.
    NewsApplication app = (NewsApplication) AMApplication.getInstance();
    if (app != null) {
      app.getPushBusiness().showMobPush(app, msg.a(), null);
    }
  }

  @Override
  public void a(Context context, OnePushCommand command) {
    if (command == null) {
      return;
    }
    // Only the exact pair 2021 and 400 reaches a_2.register(). Every other command is ignored.
    if (command.a() == 2021 && command.b() == 400) {
      a_2.register();
    }
  }
}
