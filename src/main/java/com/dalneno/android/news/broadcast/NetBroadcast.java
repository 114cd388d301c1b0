/*
 * Handles system broadcasts but acts only on connectivity changes; screen-on and user-present
 * actions are matched and then ignored. On a connectivity change it reads the active network and
 * posts a status-changed message to the application when the network type differs from the last
 * one recorded. It then toasts either a mobile-data notice or a no-network notice. When a network
 * is available and a user is signed in, it reinitialises the mission-list fetch mark and posts a
 * retry message. The last type is an instance field, so it is remembered only across broadcasts
 * delivered to the same receiver object.
 */
package com.dalneno.android.news.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.util.network.NetworkChecker;

public class NetBroadcast extends BroadcastReceiver {

    // 尚未记录网络类型
    private int lastNetworkType = -49;

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkChecker.init(AMApplication.getInstance());
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            NewsApplication app = (NewsApplication) AMApplication.getInstance();
            // A null active network leaves the recorded type untouched, so going offline and
            // coming back on the same type posts no change message.
            if (app != null && networkInfo != null && lastNetworkType != networkInfo.getType()) {
                app.handleMobEmptyMessage(R.id.msg_news_network_status_changed);
                lastNetworkType = networkInfo.getType();
            }
            if (networkInfo != null && networkInfo.isAvailable()) {
                // The mobile-data notice appears only for TYPE_MOBILE; other non-Wi-Fi types show
                // no toast.
                if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    ToastUtil.show(context, context.getString(R.string.net_option_mobile_network));
                }
                NewsApplication application = (NewsApplication) AMApplication.getInstance();
                if (application != null && application.getAuthModule().getAuthCache().getAuthUser() != null) {
                    application.getTaskMarkPool().getFetchMissionListTaskMark().reinitTaskMark();
                    application.handleMobEmptyMessage(R.id.retry_fetch_mission_success);
                }
            } else {
                ToastUtil.show(context, context.getString(R.string.network_not_available));
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
        }
    }
}
