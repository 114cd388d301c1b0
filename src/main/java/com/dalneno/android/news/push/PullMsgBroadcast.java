/*
 * Reacts to system broadcasts. A network change, power connection or unlock runs a throttled
 * message pull and a check for due follow-up pushes. Screen-off sends the player-destroy message
 * to the application. A pull needs the network to be up, the push switch to be on and a full cycle
 * to have passed since the last stored pull time.
 */
package com.dalneno.android.news.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.task.mark.PullMessageTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.util.network.NetworkChecker;

public class PullMsgBroadcast extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Actions are matched by their literal strings. Any other action reaches default and does
    // nothing.
    switch (action) {
      case "android.net.conn.CONNECTIVITY_CHANGE":
      case "android.intent.action.ACTION_POWER_CONNECTED":
      case "android.intent.action.USER_PRESENT": {
        pullIfConnected(context);
        //检测续推
        NewsApplication application = (NewsApplication) AMApplication.getInstance();
        application.getStickPushBusiness().requestSourceMessageIfDue();
        break;
      }
      case "android.intent.action.SCREEN_OFF": {
        AMApplication.getInstance().handleMobEmptyMessage(R.id.msg_player_action_destroy);
        break;
      }
      default:
        break;
    }
  }

  private void pullIfConnected(Context context) {
    if (NetworkChecker.isNetworkAvailable()) {
      pullIfDue();
    }
  }

  private void pullIfDue() {
    NewsApplication application = (NewsApplication) AMApplication.getInstance();
    if (application != null) {
      if (NetworkChecker.isNetworkAvailable()) {
        if (application.getNewsSharedPrefManager().getPushSwitch()) {
          long lastTime = application.getSharedPrefManager().getPullMessageTime();
          // The cycle is treated as minutes and turned into milliseconds. For example, 30 gives
          // 30*60*1000 = 1,800,000 ms.
          int time = application.getSharedPrefManager().getMsgPullCycle() * 60 * 1000;

          long currentTime = System.currentTimeMillis();
          // The comparison is strict, so a trigger exactly one cycle after the last pull is
          // skipped.
          if (currentTime - lastTime > time) {
            // The time is saved before the request starts. Any trigger within the next cycle is
            // therefore skipped, even if this pull fails.
            application.getSharedPrefManager().setPullMessageTime(currentTime);

            final PullMessageTaskMark taskMark = application.getTaskMarkPool()
                .getPullMessageTaskMark();
            application.getServiceWrapper().pullMessage(null, taskMark);
          }
        } else {
          // With the push switch off nothing is pulled, and only a debug log is written.
          if (MobLog.DEBUG) {
            MobLog.e("checkTriggeringCondition", "push status is closeView,don't receive message..");
          }
        }
      } else {
        if (MobLog.DEBUG) {
          MobLog.e("checkTriggeringCondition", "no net work");
        }
      }
    } else {
      if (MobLog.DEBUG) {
        MobLog.e("checkTriggeringCondition", "NewsApplication isn't working");
      }
    }
  }
}
