/*
 * Bridges the chat UI to the host news app and to the Hyphenate chat SDK through one instance
 * created when the class loads. Several methods reach the host application by class name or by
 * method name through XposedHelpers to read auth data, the current window activity and the
 * recommended-group cache, or to record analytics, and each prints and swallows any exception.
 * Other methods wrap group manager calls, launch chat, group detail and profile screens, format
 * message timestamps, style avatar views from EaseUI options and map SDK error codes to localized
 * strings. getChatUserInfo splits uids into batches of 100 and sets the CountCallback total to the
 * batch count, so a caller that calls add once per finished batch sees isFinish turn true after
 * the last one.
 */
package com.hyphenate.easeui.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.cache.GroupItemCache;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.bean.GroupItem;
import com.dalneno.android.auth.task.mark.FetchChatUserInfoTaskMark;
import com.dalneno.android.auth.task.mark.FetchRecommendGroupTaskMark;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.util.XposedHelpers;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupInfo;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.GroupSimpleDetailActivity;
import com.hyphenate.chatuidemo.ui.UserProfileActivity;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.TimeInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GroupHelper {
    public final static String SCHEME_QUSHICAIJING = "qushicaijing";

    /**
     * Built eagerly during class initialization, so getInstance never returns null and needs no
     * locking.
     */
    private static GroupHelper instance = new GroupHelper();

    private GroupHelper() {

    }

    public static GroupHelper getInstance(){
        return instance;
    }

    public void onReceiveToken(String token){
        try {
            // EMPushHelper is looked up by name and both calls go through reflection; only a
            // missing class is caught here.
            Class<?> emPushHelperClazz = Class.forName("com.hyphenate.chat.EMPushHelper");
            Object emPushHelperInstance = XposedHelpers.callStaticMethod(emPushHelperClazz, "getInstance", new Object[0]);
            XposedHelpers.callMethod(emPushHelperInstance, "onReceiveToken", new Object[]{token});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one fetch request per batch to the host AuthModule, all reporting to the same
     * listener; nothing here waits for results or calls add on the callback.
     */
    public void getChatUserInfo(TaskResultListener listener, List<String> uids, CountCallback callback){
        try {
            Class<?> newsApplicationClass = Class.forName("com.dalneno.android.news.NewsApplication");
            Application instance = (Application)XposedHelpers.callStaticMethod(newsApplicationClass, "getInstance", new Object[0]);
            AuthModule authModule = (AuthModule)XposedHelpers.callMethod(instance, "getAuthModule", new Object[0]);

            // With 250 uids this yields three batches of 100, 100 and 50, so the callback total
            // becomes 3.
            List<List<String>> list = getBatch(uids, 100);
            // The callback is optional; the overloads below pass null.
            if(callback != null){
                callback.setTotal(list.size());
            }
            for(int i=0; i<list.size(); i++){
                String string = generateUidArray(list.get(i));

                // Each batch gets its own task mark, keyed by its comma-joined uid string.
                FetchChatUserInfoTaskMark mark = authModule.getTaskMarkPool().getFetchChatUserInfoMark(string);
                authModule.getServiceWraper().fetchChatUserInfo(listener, mark, string);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the host's object only when it is an Activity; any other value or any failure gives
     * null.
     */
    public Activity getMWindowToken(){
        try {
            Class<?> newsApplicationClass = Class.forName("com.dalneno.android.news.NewsApplication");
            Application instance = (Application)XposedHelpers.callStaticMethod(newsApplicationClass, "getInstance", new Object[0]);
            Object token = XposedHelpers.callMethod(instance, "getMWindowToken", new Object[0]);
            if(token != null && token instanceof Activity){
                return (Activity)token;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void recordGA(int type){
        try {
            Class<?> newsApplicationClass = Class.forName("com.dalneno.android.news.NewsApplication");
            Application instance = (Application)XposedHelpers.callStaticMethod(newsApplicationClass, "getInstance", new Object[0]);
            XposedHelpers.callMethod(instance, "recordGA", new Object[]{type});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the host's cached recommended groups to the given map keyed by group id, overwriting
     * entries with the same id. The context must be an Activity; otherwise the cast fails, the
     * exception is printed and the map is left unchanged.
     */
    public void getGroup(Context context, Map<String, GroupItem> map){
        try {
            Application application = ((Activity)context).getApplication();
            GroupItemCache cache = (GroupItemCache)XposedHelpers.callMethod(application, "getRecommendGroupCache", new Object[0]);
            Object taskMarkPool = XposedHelpers.callMethod(application, "getTaskMarkPool", new Object[0]);
            FetchRecommendGroupTaskMark mark = (FetchRecommendGroupTaskMark)XposedHelpers.callMethod(taskMarkPool, "getFetchRecommendGroupTaskMark", new Object[0]);
            List<GroupItem> groupItems = cache.getItemList(mark);
            for (final GroupItem item : groupItems) {
                map.put(item.getGroupId(), item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns a map, possibly empty; each key is present only when the user exists and that
     * field is non-empty, and a non-Activity context leaves it empty.
     */
    public Map<String, String> getCurrentUserInfo(Context context){
        Map<String, String> map = new HashMap<>();
        try {
            AuthModule authModule = (AuthModule)XposedHelpers.callMethod(((Activity)context).getApplication(), "getAuthModule", new Object[0]);
            AuthUser user = authModule.getAuthCache().getAuthUser();
            if(user != null){
                if(!TextUtils.isEmpty(user.getHeadImg())){
                    map.put("userAvatarUrl", user.getHeadImg());
                }
                if(!TextUtils.isEmpty(user.getName())){
                    map.put("userNickname", user.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Wraps a single uid in a list so it goes through the batching path as one batch.
     */
    public void getChatUserInfo(TaskResultListener listener, String uid){
        List<String> uids = new ArrayList<>();
        uids.add(uid);
        getChatUserInfo(listener, uids, null);
    }

    public void getChatUserInfo(String uid){
        // Fires the request with no listener and no callback, so the result is not reported to the
        // caller.
        getChatUserInfo(null, uid);
    }

    public void getChatUserInfo(TaskResultListener listener, List<String> uids){
        getChatUserInfo(listener, uids, null);
    }

    /**
     * Joins uids with commas and drops the trailing comma, so ["a","b"] gives "a,b" and an empty
     * list gives "".
     */
    @NonNull
    private String generateUidArray(List<String> uids) {
        StringBuffer buffer = new StringBuffer();
        for(int j=0; j < uids.size(); j++){
            buffer.append(uids.get(j));
            buffer.append(",");
        }
        if(buffer.length() > 0){
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    /**
     * Splits into full batches plus one remainder: for 250 items and batch 100, num is 2, giving
     * ranges 0-100 and 100-200, then last is 200, which differs from 250, so 200-250 is added. A
     * list no longer than batch, including an empty one, is returned as its own single batch. The
     * batches are subList views backed by the source list, so that list must not be structurally
     * changed while they are in use.
     */
    public static <T> List<List<T>> getBatch(List<T> list, int batch) {
        List<List<T>> targe = new ArrayList<>();
        int listSize = list.size();
        if (listSize > batch) {
            int num = listSize / batch;
            for (int i = 0; i < num; i++) {
                targe.add(list.subList(i * batch, (i + 1) * batch));
            }
            int last = num * batch;
            if (last != listSize) {
                targe.add(list.subList(last, listSize));
            }
        } else {
            targe.add(list);
        }
        return targe;
    }

    /**
     * Reloads from the server every joined group whose member count is unknown
     */
    public void getAllGroupsMemberNumber(){
        try {
            List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
            for(EMGroup group : groups){
                // A zero count is treated as unknown and refreshed with a server request; the
                // first exception ends the loop for the remaining groups.
                if(group.getMemberCount() == 0){
                    EMClient.getInstance().groupManager().getGroupFromServer(group.getGroupId());
                }
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Indexes the locally known joined groups by id; a later group with a duplicate id replaces
     * the earlier one.
     */
    public Map<String, EMGroup> getAllGroupsMap(){
        List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
        Map<String, EMGroup> emGroupMap = new HashMap<>();
        for(EMGroup group : groups){
            emGroupMap.put(group.getGroupId(), group);
        }
        return emGroupMap;
    }

    public void enterGroup(Context context, String groupId){
        Map<String, EMGroup> emGroupMap = getAllGroupsMap();
        // When not logged in nothing happens; otherwise a joined group opens its chat and any
        // other id opens the detail screen with an empty name.
        if(DemoHelper.getInstance().isLoggedIn()){
            if(emGroupMap.containsKey(groupId)){
                startGroupChatAcitivity(context, groupId);
            }else{
                startGroupSimpleDetailActivity(context, groupId, "");
            }
        }
    }

    public void startGroupSimpleDetailActivity(Context context, String groupId, String groupName){
        EMGroupInfo groupInfo = new EMGroupInfo(groupId, groupName);
        Intent intent = new Intent(context, GroupSimpleDetailActivity.class);
        intent.putExtra("groupinfo", groupInfo);
        // An Application context has no task to add the activity to, so a new task is requested.
        if(context instanceof Application){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startGroupChatAcitivity(Context context, String groupId){
        Intent intent = new Intent(context, ChatActivity.class);
        // chatType 2 marks a group chat here, while startSingleChatAcitivity passes 1.
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", groupId);
        if(context instanceof Application){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // CLEAR_TOP reuses an existing ChatActivity in the task and removes the activities above
        // it instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void startSingleChatAcitivity(Context context, String userId){
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatType", 1);
        intent.putExtra("userId", userId);
        if(context instanceof Application){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void startUserProfileAcitivity(Context context, String username){
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("username", username);
        if(context instanceof Application){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Picks a pattern by age and formats with the Chinese locale: today gives hours and minutes
     * such as 09:05, yesterday uses the localized yesterday string, otherwise within seven days
     * gives the short weekday, and older or future times give year, month and day separated by
     * colons. Today is tested first because today's times also fall within the week.
     */
    public String getTimestampString(Context context, Date date){
        long time = date.getTime();
        String format;
        if(isSameDay(time)){
            format = "HH:mm";
        }else if(isYesterday(time)){
            format = context.getString(R.string.yesterday);
        }else if(inOneWeek(time)){
            format = "E";
        }else{
            format = "yyyy:MM:dd";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINESE);
        return sdf.format(time);
    }

    private static boolean isSameDay(long timestamp) {
        TimeInfo todayTimeInfo = DateUtils.getTodayStartAndEndTime();

        // Both bounds are strict, so a timestamp exactly at the day's start or end does not count
        // as today.
        return timestamp > todayTimeInfo.getStartTime() && timestamp < todayTimeInfo.getEndTime();
    }

    private static boolean isYesterday(long timestamp) {
        TimeInfo yesterdayTimeInfo = DateUtils.getYesterdayStartAndEndTime();

        return timestamp > yesterdayTimeInfo.getStartTime() && timestamp < yesterdayTimeInfo.getEndTime();
    }

    private static boolean inOneWeek(long timestamp){
        long now = new Date().getTime();
        // 1000*60*60*24*7 is 604,800,000, which fits in an int, so the product does not overflow
        // before widening to long.
        long oneWeek = 1000 * 60 * 60 * 24 * 7;
        long old = now - timestamp;
        // A future timestamp gives old of zero or less and is rejected.
        return old > 0 && old < oneWeek;
    }

    /**
     * Option values of zero are skipped, so the view keeps its own border and radius settings for
     * them.
     */
    public void setRectangleEaseImageViewStyle(final EaseImageView imageView){
        EaseAvatarOptions avatarOptions = EaseUI.getInstance().getAvatarOptions();
        if (avatarOptions != null) {
            imageView.setShapeType(2);
            if (avatarOptions.getAvatarBorderWidth() != 0)
                imageView.setBorderWidth(avatarOptions.getAvatarBorderWidth());
            if (avatarOptions.getAvatarBorderColor() != 0)
                imageView.setBorderColor(avatarOptions.getAvatarBorderColor());
            if (avatarOptions.getAvatarRadius() != 0)
                imageView.setRadius(avatarOptions.getAvatarRadius());
        }
    }

    /**
     * Same as the rectangle variant except for the shape type passed to the view.
     */
    public void setCircleEaseImageViewStyle(final EaseImageView imageView) {
        EaseAvatarOptions avatarOptions = EaseUI.getInstance().getAvatarOptions();
        if (avatarOptions != null) {
            imageView.setShapeType(1);
            if (avatarOptions.getAvatarBorderWidth() != 0) {
                imageView.setBorderWidth(avatarOptions.getAvatarBorderWidth());
            }
            if (avatarOptions.getAvatarBorderColor() != 0) {
                imageView.setBorderColor(avatarOptions.getAvatarBorderColor());
            }
            if (avatarOptions.getAvatarRadius() != 0) {
                imageView.setRadius(avatarOptions.getAvatarRadius());
            }
        }
    }

    /**
     * Runs the blocking group calls on a new thread, so the callback is invoked on that background
     * thread: code 0 with the EMGroup on success, or 1 with the HyphenateException on failure. UI
     * work in the callback has to be posted to the main thread.
     */
    public void addToGroup(final String groupid, final ICallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // members-only groups need an application, public ones can be joined directly
                    EMGroup emGroup = EMClient.getInstance().groupManager().getGroupFromServer(groupid);
                    if (emGroup.isMembersOnly()) {
                        // The join request is sent with an empty reason.
                        EMClient.getInstance().groupManager().applyJoinToGroup(groupid, "");
                    } else {
                        EMClient.getInstance().groupManager().joinGroup(groupid);
                    }
                    // For members-only groups success means only that the request was sent, not
                    // that the user has joined.
                    if (callback != null) {
                        callback.callBack(0, emGroup);
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.callBack(1, e);
                    }
                }
            }
        }).start();
    }

    /**
     * Replaces the message with a localized string for known codes and otherwise returns it
     * unchanged, possibly null. The blacklist case is tested before the 300-305 range so that code
     * 303 with "in the blacklist" in its text gives the blacklist string, while 303 without it, or
     * 304, gives the network string.
     */
    public String getHyphenateExceptionMessage(Context context, int errorCode, String message){
        if(errorCode == 303 && message != null && message.contains("in the blacklist")){
            message = context.getString(R.string.group_blacklist);
        }else if(errorCode >= 300 && errorCode <= 305){
            message = context.getString(R.string.network_anomalies);
        }else if(errorCode == 601){
            message = context.getString(R.string.group_already_joined);
        }else if(errorCode == 602){
            message = context.getString(R.string.group_not_joined);
        }else if(errorCode == 603){
            message = context.getString(R.string.group_permission_denied);
        }else if(errorCode == 604){
            message = context.getString(R.string.group_members_full);
        }else if(errorCode == 605){
            message = context.getString(R.string.group_not_existed);
        }else if(errorCode == 200){
            message = context.getString(R.string.user_already_login);
        }else if(errorCode == 201){
            message = context.getString(R.string.user_not_login);
        }else if(errorCode == 202){
            message = context.getString(R.string.registration_failed_without_permission);
        }else if(errorCode == 203){
            message = context.getString(R.string.User_already_exists);
        }else if(errorCode == 204){
            message = context.getString(R.string.user_not_found);
        }else if(errorCode == 205){
            message = context.getString(R.string.illegal_user_name);
        }
        return message;
    }

    /**
     * Takes the code and raw message from the exception and applies the mapping above.
     */
    public String getHyphenateExceptionMessage(Context context, HyphenateException e){
        String message = e.getMessage();
        int errorCode = e.getErrorCode();

        return getHyphenateExceptionMessage(context, errorCode, message);
    }
}
