/*
 * Helpers for push messages, shared through one lazily created instance that holds the application
 * captured when it was built. parsePushMessage fills a PushMessageBean from the push JSON,
 * including its parsed action bean. Other methods check the saved ids to see whether a message was
 * already shown, report open statistics, hand the message to the desktop dialog and load its icon
 * as a bitmap.
 */
package com.dalneno.android.news.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalneno.android.contentsdk.json.ActionBeanParser;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.NewsFlags;
import com.dalneno.android.news.push.bean.PushMessageBean;
import com.dalneno.android.news.task.mark.PushStatisticsTaskMark;
import com.dalneno.base.android.mob.util.StringUtil;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushHelper {
    private NewsApplication application;
    private static PushHelper instance;

    private PushHelper() {
        application = (NewsApplication) NewsApplication.getInstance();
    }

    public static PushHelper getInstance() {
        if (instance == null) {
            instance = new PushHelper();
        }
        return instance;
    }

    /**
     * 解析推送消息
     */
    public void parsePushMessage(PushMessageBean pushMessageBean, JSONObject pushJsonObject) throws JSONException {
        // The same "id" field is read twice, as a long for the message id and as an int for the
        // push id.
        pushMessageBean.setId(pushJsonObject.optLong("id"));
        pushMessageBean.setPushId(pushJsonObject.optInt("id"));
        pushMessageBean.setTitle(pushJsonObject.optString("title"));
        pushMessageBean.setSummary(pushJsonObject.optString("summary"));
        pushMessageBean.setIcon(pushJsonObject.optString("icon"));
        pushMessageBean.setBigIcon(pushJsonObject.optString("bigicon"));
        String time = pushJsonObject.optString("time");
        // time is parsed only when present; a non-numeric value makes Long.parseLong throw
        // NumberFormatException, which is not the declared JSONException.
        if (!StringUtil.isEmpty(time)) {
            pushMessageBean.setTime(Long.parseLong(time));
        }

        // A missing "ui" defaults to show type 1; a present but non-integer value becomes 0
        // through optInt.
        if (pushJsonObject.has("ui")) {
            pushMessageBean.setShowType(pushJsonObject.optInt("ui"));
        } else {
            pushMessageBean.setShowType(1);
        }

        int actionType = pushJsonObject.optInt("act");
        String target = pushJsonObject.optString("target");

        // An empty or missing target leaves the action bean unset. A missing "act" reads as 0 and
        // is passed to the parser as is.
        if (!StringUtil.isEmpty(target)) {
            pushMessageBean.setBaseActionBean(ActionBeanParser.parseAction(target, actionType));
        }

    }

    /**
     * 提交推送消息统计信息
     */
    public synchronized void submitPushStatistics(int openState, long messageId, int source) {
        // Each report takes the statistics task mark from the application's pool and sends it
        // through the service wrapper.
        PushStatisticsTaskMark pushStatisticsTaskMark = application.getTaskMarkPool().getPushStatisticsTaskMark();
        application.getServiceWrapper().pushStatistics(null, pushStatisticsTaskMark, openState, messageId, source);
    }

    /**
     * 判断消息是否已经展示过了
     */
    public synchronized boolean isAlreadyShown(PushMessageBean pushMessageBean) {
        // The answer is false for a null bean, a null application, or a missing or empty saved-id
        // list. Otherwise the saved ids are scanned one by one and the scan stops at the first
        // match.
        boolean isShown = false;

        if (pushMessageBean == null) {
            return isShown;
        }

        if (application != null) {
            List<Long> shownMsg = application.getSharedPrefManager().getSavedPushMessageIds();
            if (shownMsg != null && shownMsg.size() != 0) {
                for (Long id : shownMsg) {
                    if (id == pushMessageBean.getId()) {
                        isShown = true;
                        break;
                    }
                }
            }
        }
        return isShown;
    }

    /**
     * 传递推送消息
     */
    public void handleMobPush(PushMessageBean pushMessageBean) {
        if (application != null) {
            application.getMobManager().showPushDeskTopDialog(pushMessageBean);
        } else {
            // With no application there is no manager to show the dialog, so only the logged-in
            // flag is cleared.
            NewsFlags.loggedIn = false;
        }
    }

    /**
     * 加载图片为指定大小的Bitmap
     */
    public Bitmap loadBitmap(Context context, String pathUrl, int width, int height) {
        // Glide's future get() blocks the caller until the image is decoded and center-cropped to
        // width by height. An empty path, an interruption, a load failure or an
        // IllegalArgumentException all end in null.
        if (!StringUtil.isEmpty(pathUrl)) {
            try {
                return com.bumptech.glide.Glide.with(context)
                        .load(pathUrl)
                        .asBitmap()
                        .centerCrop()
                        .into(width, height)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException illegalEx) {
                illegalEx.printStackTrace();
            }
        }
        return null;
    }
}
