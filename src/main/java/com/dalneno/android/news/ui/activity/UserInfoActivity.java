/*
 * Shows and edits the signed-in user's profile. Every refresh reads the cached AuthUser and fills
 * the bound views; while the gender, birthday and interest missions in the mission cache are
 * unfinished, those rows show a red reward amount instead of a value. Click handlers open dialogs,
 * pickers, pages or the Wechat authorization. Picker choices change the cached user at once and
 * start an update task, and a successful authorization reaches onComplete, which starts a bind
 * task. Task outcomes arrive in receiveResult, which marks missions finished and then refreshes,
 * either directly or through the message handled in dispatchMessage.
 */
package com.dalneno.android.news.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bigkoo.pickerview.d.g;
import com.bigkoo.pickerview.f.b;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalneno.android.auth.bean.AuthCredentials;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.task.mark.BindWxTaskMark;
import com.dalneno.android.auth.task.mark.UpdateUserInfoTaskMark;
import com.dalneno.android.busybox.ui.util.ApkInstaller;
import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.callback.ICallback;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.dialog.ModifyHeadDialog;
import com.dalneno.android.news.ui.dialog.ModifyNickNameDialog;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.view.ImageView.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The same instance is handed to the ShareSDK platform as its action listener and to the service
 * calls as their result listener, so both kinds of callback end up here.
 */
public class UserInfoActivity extends SwipeBackLayoutBase implements PlatformActionListener, TaskResultListener {
    @Bind(R.id.tv_user_name)
    TextView tvUserName;

    @Bind(R.id.tv_telephone)
    TextView tvTelephone;

    @Bind(R.id.me_head_portrait)
    CircleImageView ivHeadPortrait;

    @Bind(R.id.tv_bind_weixin)
    TextView tvBindWeiXinTip;

    /**
     * Declared as a Button, so the view with this id in the layout must be a Button or binding
     * fails.
     */
    @Bind(R.id.toolbar_title)
    Button toolbarTitle;

    @Bind(R.id.tv_invitation)
    TextView tvInvitation;

    @Bind(R.id.tv_master)
    TextView tvMaster;

    /**
     * Its clickability is switched by updateMaster, which decides whether master() can be reached.
     */
    @Bind(R.id.ly_master)
    RelativeLayout lyMaster;

    @Bind(R.id.tv_interest)
    TextView tvInterest;

    @Bind(R.id.tv_birthday)
    TextView tvBirthday;

    @Bind(R.id.tv_gender)
    TextView tvGender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null parent means layout params on the XML root are not applied;
        // setContentView then gives the root full width and height.
        setContentView(getLayoutInflater().inflate(R.layout.activity_user_info, null));
        // Fields are filled only here, so initViews() and every click handler depend on this
        // running first.
        ButterKnife.bind(this);

        initViews();
    }

    /**
     * The activity closes only when NewsNavigator.logout calls back, and the type and data passed
     * to that callback are ignored.
     */
    @OnClick(R.id.btn_user_logout)
    void userLogout() {
        NewsNavigator.logout(app, new ICallback() {
            @Override
            public void callBack(int type, Object data) {
                UserInfoActivity.this.finish();
            }
        });
    }

    @OnClick(R.id.back)
    void closeActivity() {
        UserInfoActivity.this.finish();
    }

    @OnClick(R.id.ly_telephone)
    void telephone() {
    }

    @OnClick(R.id.ly_account_picture)
    void takePhotos() {
        app.recordGA(400044);

        ModifyHeadDialog modifyHeadDialog = new ModifyHeadDialog();
        // The tag is the name under which the fragment manager keeps this dialog.
        modifyHeadDialog.show(getSupportFragmentManager(), "take_photo");
    }

    /**
     * The event is recorded first, so it is logged even when no user is cached and the dialog
     * never opens; the current name travels to the dialog under the key nickname.
     */
    @OnClick(R.id.ly_account_name)
    void modifyNickName() {
        app.recordGA(400045);

        AuthUser user = app.getAuthModule().getAuthCache().getAuthUser();
        if (user == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("nickname", user.getName());

        ModifyNickNameDialog modifyNickNameDialog = new ModifyNickNameDialog();
        modifyNickNameDialog.setArguments(bundle);
        modifyNickNameDialog.show(getSupportFragmentManager(), "modify_nick_name");
    }

    /**
     * Leaves early if the package checked is not installed or the cached user already shows as
     * bound. Otherwise it starts authorization, whose outcome comes back through onComplete,
     * onError or onCancel.
     */
    @OnClick(R.id.ly_bind_weixin)
    void bindWeXin() {

        if (!ApkInstaller.getInstance().isInstalled(app, "com.tencent.mm")) {
            ToastUtil.show(app, R.string.uninstall_wexin);

            return;
        }

        AuthUser user = app.getAuthModule().getAuthCache().getAuthUser();
        if (user != null && user.getBindWechat()) {
            return;
        }

        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        // Clears the account data the platform has stored, so showUser goes through a fresh
        // authorization rather than reusing an earlier one.
        platform.removeAccount(true);
        platform.setPlatformActionListener(this);


        platform.SSOSetting(false);
        platform.showUser(null);//获取微信授权用户资料

    }

    /**
     * ClipData and this ClipboardManager need API 11, hence the annotation. The code is copied
     * only when a user is cached, but the copied toast shows either way.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @OnClick(R.id.ly_invitation)
    void invitation() {
        AuthUser user = app.getAuthModule().getAuthCache().getAuthUser();
        if (user != null) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", user.getInviteCode());
            clipboard.setPrimaryClip(clip);
        }
        ToastUtil.show(app, R.string.user_has_copy_invitation);
    }

    /**
     * Reachable only while updateMaster leaves lyMaster clickable, that is while the user has no
     * master with a name.
     */
    @OnClick(R.id.ly_master)
    void master() {
        NewsNavigator.openSubmitInvitationCode();
    }

    @OnClick(R.id.ly_gender)
    void gender() {
        app.recordGA(400050);

        // items and genderValues are parallel lists: index 0 is male and index 1 is female, so the
        // chosen index maps straight to a stored gender value.
        final List<String> items = new ArrayList<String>();
        items.add(app.getString(R.string.user_male));
        items.add(app.getString(R.string.user_female));

        final List<Integer> genderValues = new ArrayList<Integer>();
        genderValues.add(AuthUser.GENDER_MALE);
        genderValues.add(AuthUser.GENDER_FEMALE);

        int defaultGender = AuthUser.GENDER_MALE;
        AuthUser user = app.getAuthModule().getAuthCache().getAuthUser();
        if (user != null) {
            defaultGender = user.getGender();
        }

        // A stored gender that is in neither list gives -1, and selection falls back to 0, the
        // first option.
        int selection = genderValues.indexOf(defaultGender);
        if (selection == -1) selection = 0;

        final b pvOptions = new com.bigkoo.pickerview.b.a(this,
                new com.bigkoo.pickerview.d.e() {
                    @Override
                    public void a(int options1, int option2, int options3, View v) {
                        // options1 is the chosen index into genderValues; for example, index 1
                        // yields AuthUser.GENDER_FEMALE.
                        int gender = genderValues.get(options1);

                        AuthUser user = app.getAuthModule().getAuthCache().getAuthUser();
                        if (user != null) {
                            user.setGender(gender);
                        }

                        // Passing true makes updateGender show the new value right away, even
                        // while the gender mission is still unfinished.
                        updateGender(true);

                        // The mark is fetched per modify type, so receiveResult can later tell a
                        // gender update from a birthday update through getType().
                        UpdateUserInfoTaskMark updateUserInfoTaskMark = app.getAuthModule().getTaskMarkPool().getUpdateUserInfoMark(UpdateUserInfoTaskMark.MODIFY_TYPE_GENDER);
                        app.getAuthModule().getServiceWraper().updateUserInfo(UserInfoActivity.this, updateUserInfoTaskMark, user, UpdateUserInfoTaskMark.MODIFY_TYPE_GENDER);
                    }
                })
                .c(selection)
                .a(app.getResources().getColor(R.color.common_red))
                .b(app.getResources().getColor(R.color.common_black))
                .a();
        pvOptions.a(items);
        pvOptions.d();

    }

    @OnClick(R.id.ly_birthday)
    void birthday() {
        app.recordGA(400051);

        Calendar calendar = Calendar.getInstance();
        AuthUser user = app.getAuthModule().getAuthCache().getAuthUser();
        // Zero counts as unset, so the picker then starts at the current date, and a birthday
        // stored as exactly the epoch instant is treated as missing.
        if (user != null && user.getBirthday() != 0) {
            calendar.setTimeInMillis(user.getBirthday());
        }
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // Calendar months are zero-based, so (1900, 0, 1) is 1 January 1900, while endDate stays
        // at the current time.
        startDate.set(1900, 0, 1);

        new com.bigkoo.pickerview.b.b(this, new g() {
            @Override
            public void a(Date date, View v) {//选中事件回调
                AuthUser user = app.getAuthModule().getAuthCache().getAuthUser();
                if (user != null) {
                    // getTime() gives epoch milliseconds, the same unit updateBirthday reads back
                    // and formats.
                    user.setBirthday(date.getTime());
                }

                updateBirthday(true);

                UpdateUserInfoTaskMark updateUserInfoTaskMark = app.getAuthModule().getTaskMarkPool().getUpdateUserInfoMark(UpdateUserInfoTaskMark.MODIFY_TYPE_BIRTHDAY);
                app.getAuthModule().getServiceWraper().updateUserInfo(UserInfoActivity.this, updateUserInfoTaskMark, user, UpdateUserInfoTaskMark.MODIFY_TYPE_BIRTHDAY);
            }
        })
                .a(calendar)
                .a(startDate, endDate)//设置可选日期
                .a(app.getResources().getColor(R.color.common_red))
                .b(app.getResources().getColor(R.color.common_black))
                .a()
                .d();
    }

    @OnClick(R.id.ly_interest)
    void interest() {
        app.recordGA(400052);

        NewsNavigator.openInterest();
    }

    @OnClick(R.id.ly_alipay_manager)
    void alipayManager() {
        app.recordGA(400054);

        NewsNavigator.openWebPage("", "http://url.shortlink.example/Z3Avyu", false, 0);
    }

    @OnClick(R.id.ly_wechat_manager)
    void weChatManager() {
        app.recordGA(400053);

        NewsNavigator.openWebPage("", "http://url.shortlink.example/EzeMbq", false, 0);
    }

    private void initViews() {
        toolbarTitle.setText(getResources().getString(R.string.user_info_title));
        refreshUserInfo(0);
    }

    /**
     * super runs first. Any of the four auth messages, including the one receiveResult posts after
     * a profile update, then redraws everything from the cache.
     */
    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);

        switch (msg.what) {
            case R.id.auth_msg_update_userinfo:
            case R.id.auth_msg_modify_user_info_success:
            case R.id.auth_msg_invitation_code:
            case R.id.auth_msg_wx_bind_success:
                refreshUserInfo(0);
                break;
        }
    }

    /**
     * Reads only the auth cache, so callers must update the cached user before calling. With no
     * cached user, only the Wechat row changes, to the not-bound text.
     */
    public void refreshUserInfo(int type) {
        AuthUser user = app.getAuthModule().getAuthCache().getAuthUser();
        if (user != null) {
            tvUserName.setText(user.getName());
            tvTelephone.setText(user.getTelephone());
            tvInvitation.setText(user.getInviteCode());

            // An empty image address skips the load, so whatever image the view already shows
            // stays in place.
            if (!StringUtil.isEmpty(user.getHeadImg())) {
                // DiskCacheStrategy.NONE keeps no disk copy, so a new avatar at the same address
                // is fetched again. The default photo shows while loading and on failure.
                Glide.with(app)
                        .load(user.getHeadImg())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .placeholder(R.drawable.iv_default_user_photo)
                        .error(R.drawable.iv_default_user_photo)
                        .dontAnimate()
                        .into(ivHeadPortrait);
            }

            updateMaster();
            updateGender(false);
            updateBirthday(false);
            updateInterest();
        }


        if (user != null && user.getBindWechat()) {
            tvBindWeiXinTip.setText(R.string.user_have_bind_weixin);
            // Drops the row's compound drawables once the account is bound; the not-bound branch
            // leaves the drawables as they are.
            tvBindWeiXinTip.setCompoundDrawables(null, null, null, null);
        } else {
            tvBindWeiXinTip.setText(R.string.user_have_not_bind_weixin);
        }
    }

    /**
     * Disables the master row once a master with a non-empty name exists, so the invitation-code
     * page opens only while none is set.
     */
    private void updateMaster() {
        AuthUser user = app.getAuthModule().getAuthCache().getAuthUser();
        if (user == null) return;

        if (user.getMaster() != null && !TextUtils.isEmpty(user.getMaster().getName())) {
            tvMaster.setText(user.getMaster().getName());
            lyMaster.setClickable(false);
        } else {
            tvMaster.setText(R.string.user_master_empty);
            lyMaster.setClickable(true);
        }
    }

    /**
     * The gender value shows in gray when isBind is true or mission 1000022 is absent or finished;
     * otherwise the reward shows in red. For example, an unfinished mission worth 20 coins fills
     * user_money_format with 20.
     */
    private void updateGender(boolean isBind) {
        AuthUser user = app.getAuthModule().getAuthCache().getAuthUser();
        if (user == null) return;

        int gender = user.getGender();

        MissionItem missionItem = app.getMissionInfoCache().getItem(1000022L);
        if (isBind || missionItem == null || missionItem.getHaveFinished()) {
            String strGender = "";
            // GENDER_NOT_SET is shown as male, and any other value outside the known ones leaves
            // the text empty.
            if (gender == AuthUser.GENDER_MALE || gender == AuthUser.GENDER_NOT_SET) {
                strGender = app.getString(R.string.user_male);
            } else if (gender == AuthUser.GENDER_FEMALE) {
                strGender = app.getString(R.string.user_female);
            }

            tvGender.setText(strGender);
            tvGender.setTextColor(app.getResources().getColor(R.color.common_gray));
        } else {
            int rewardCoins = missionItem.getRewardCoins();
            tvGender.setText(app.getString(R.string.user_money_format, rewardCoins));
            tvGender.setTextColor(app.getResources().getColor(R.color.common_red));
        }
    }

    /**
     * Follows the same rule as updateGender, using mission 1000023.
     */
    private void updateBirthday(boolean isBind) {
        AuthUser user = app.getAuthModule().getAuthCache().getAuthUser();
        if (user == null) return;

        long birthday = user.getBirthday();

        MissionItem missionItem = app.getMissionInfoCache().getItem(1000023L);
        if (isBind || missionItem == null || missionItem.getHaveFinished()) {
            // Formats in the default time zone, so an unset birthday of 0 shows as 1970-01-01 in
            // UTC, or 1969-12-31 in zones west of it.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(birthday);
            String strBirthday = sdf.format(date);

            tvBirthday.setText(strBirthday);
            tvBirthday.setTextColor(app.getResources().getColor(R.color.common_gray));
        } else {
            int rewardCoins = missionItem.getRewardCoins();
            tvBirthday.setText(app.getString(R.string.user_money_format, rewardCoins));
            tvBirthday.setTextColor(app.getResources().getColor(R.color.common_red));
        }
    }

    /**
     * Has no isBind override: the text is cleared when mission 1000024 is absent or finished, and
     * the clearing branch leaves the text color unchanged.
     */
    private void updateInterest() {
        AuthUser user = app.getAuthModule().getAuthCache().getAuthUser();
        if (user == null) return;

        MissionItem missionItem = app.getMissionInfoCache().getItem(1000024L);
        if (missionItem == null || missionItem.getHaveFinished()) {
            tvInterest.setText("");
        } else {
            int rewardCoins = missionItem.getRewardCoins();
            tvInterest.setText(app.getString(R.string.user_money_format, rewardCoins));
            tvInterest.setTextColor(app.getResources().getColor(R.color.common_red));
        }
    }

    /**
     * Called after authorization succeeds. The JSON exported from the platform DB supplies
     * unionid, openid and city, which are combined with the DB's user fields into AuthCredentials
     * for the bind task; its result returns in receiveResult.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        PlatformDb platDB = platform.getDb();//获取数平台数据DB
        String expiresIn = platform.getDb().exportData();//导出平台数据

        // optString with empty defaults sends missing keys as empty strings, while unparsable
        // export data makes JSONObject throw, and the catch shows the failure toast without
        // starting the task.
        try {
            JSONObject jsonObject = new JSONObject(expiresIn);

            AuthCredentials accountCredentials = new AuthCredentials();
            accountCredentials.setEmid(platDB.getUserName());//昵称
            accountCredentials.setName(platDB.getUserGender());//性别
            accountCredentials.setSessionId(platDB.getUserIcon());//头像
            accountCredentials.setUserId(jsonObject.optString("unionid", ""));//微信登入所用的唯一标志
            accountCredentials.setHeadImg(jsonObject.optString("city", ""));

            accountCredentials.setToken(jsonObject.optString("openid", ""));
            BindWxTaskMark taskMark = app.getAuthModule().getTaskMarkPool().getBindWxMark();
            app.getAuthModule().getServiceWraper().bindWx(this, taskMark, accountCredentials);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(app, R.string.user_bind_weixin_failed);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtil.show(app, R.string.user_bind_weixin_failed);
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }

    @Override
    public void receiveResult(ATaskMark task, ActionException error, Object data) {
        // Status 0 is handled as success and 2 as failure; any other status does nothing.
        if (task instanceof BindWxTaskMark) {
            switch (task.getTaskStatus()) {
                case 0: {
                    // 绑定微信任务 作为任务完成
                    MissionItem missionItem = app.getMissionInfoCache().getItem(1000013L);
                    if (missionItem != null) {
                        missionItem.setHaveFinished(true);
                    }

                    app.getMobManager().postMission(1000013L, null);

                    // 重新请求coins
                    app.getTaskMarkPool().getFetchMyIncomingTaskMark().reinitTaskMark();

                    refreshUserInfo(0);
                }
                break;
                case 2: {
                    // A missing error or code 5 shows the generic failure text; any other error
                    // shows its own message, where + "" turns a null message into the text "null".
                    if (error == null || error.getExCode() == 5) {
                        ToastUtil.show(app, R.string.user_bind_weixin_failed);
                    } else {
                        ToastUtil.showLongToast(app, error.getExMessage() + "");
                    }
                }
                break;
            }
        } else if (task instanceof UpdateUserInfoTaskMark) {
            // Only success is handled. The mark's type selects the gender or birthday mission, and
            // any other type keeps missionId at 0 and skips the mission step.
            if (task.getTaskStatus() == 0) {
                UpdateUserInfoTaskMark updateUserInfoTaskMark = (UpdateUserInfoTaskMark) task;
                long missionId = 0;
                if (updateUserInfoTaskMark.getType() == UpdateUserInfoTaskMark.MODIFY_TYPE_GENDER) {
                    missionId = 1000022L;
                } else if (updateUserInfoTaskMark.getType() == UpdateUserInfoTaskMark.MODIFY_TYPE_BIRTHDAY) {
                    missionId = 1000023L;
                }

                if (missionId != 0) {
                    MissionItem missionItem = app.getMissionInfoCache().getItem(missionId);
                    // The unfinished check keeps a repeat edit from posting the same mission
                    // again.
                    if (missionItem != null && !missionItem.getHaveFinished()) {
                        missionItem.setHaveFinished(true);
                        app.getMobManager().postMission(missionId, null);
                    }
                }

                // Posts the message instead of refreshing directly; dispatchMessage turns it into
                // refreshUserInfo, and the finished mission then makes the row show its value.
                app.handleMobEmptyMessage(R.id.auth_msg_update_userinfo);
            }
        }
    }
}
