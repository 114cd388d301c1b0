/*
 * Shows the "me" tab: profile, coin counts, a sign-in button, red dots and activity entries, and
 * turns each row tap into navigation through NewsNavigator. Views are bound in createContentView.
 * refreshView then repaints the tab from the auth, incoming, mission and cloud-config caches. It
 * runs on resume, from several cases in handleMessage, and when fetches this fragment started
 * report back to receiveResult as the TaskResultListener. Most tap handlers share one shape: with
 * nobody logged in, they open login with a callback that replays the tap through performClick.
 */
package com.dalneno.android.news.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.bean.MasterUser;
import com.dalneno.android.auth.task.mark.FetchUserInfoTaskMark;
import com.dalneno.android.contentsdk.bean.ActivityInfo;
import com.dalneno.android.contentsdk.bean.ActivityItem;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.bean.UserIncomingItem;
import com.dalneno.android.news.callback.ICallback;
import com.dalneno.android.news.task.mark.FetchMyIncomingTaskMark;
import com.dalneno.android.news.task.mark.FetchSystemInformsUnReadCountTaskMark;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.view.ActivityListViewPager;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.fragments.BottomTabBaseFragment;
import com.dalneno.base.android.ui.view.ImageView.CircleImageView;

import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public class MeFragment extends BottomTabBaseFragment<NewsApplication> implements
        TaskResultListener {

    @Bind(R.id.ly_more_information)
    LinearLayout lyMoreInformation;
    @Bind(R.id.iv_more_information)
    TextView ivMoreInformation;
    @Bind(R.id.ly_message)
    RelativeLayout lyMessage;
    @Bind(R.id.ly_subscribe)
    LinearLayout lySubscribe;
    @Bind(R.id.me_input_invite)
    RelativeLayout lyInputInvite;
    @Bind(R.id.ly_withdrawto)
    LinearLayout lyWithdrawto;
    @Bind(R.id.ly_incoming_list)
    LinearLayout lyIncomingList;
    @Bind(R.id.me_favourite)
    RelativeLayout lyFavourite;
    @Bind(R.id.me_favourite_flag)
    ImageView ivFavouriteFlag;
    @Bind(R.id.me_message_flag)
    ImageView ivMessageFlag;
    @Bind(R.id.me_head_portrait)
    CircleImageView ivHeadPortrait;
    @Bind(R.id.tv_me_account)
    TextView tvAccountName;

    @Bind(R.id.me_activity)
    LinearLayout activityLayout;
    @Bind(R.id.me_text_activity)
    TextView activityTitle;
    @Bind(R.id.me_activity_flag)
    ImageView ivActivityFlag;
    @Bind(R.id.me_activity_list_layout)
    LinearLayout activityListLayout;
    @Bind(R.id.me_activity_list_viewpager)
    ActivityListViewPager activityListViewPager;

    @Bind(R.id.me_invite_apprentice)
    RelativeLayout lyInviteApprenticeOption;
    @Bind(R.id.tv_me_invite_apprentice_option)
    TextView tvInviteApprenticeOption;
    @Bind(R.id.tv_input_invite_option)
    TextView tvInputInviteOption;
    @Bind(R.id.tv_mission_option)
    TextView tvMissionOption;
    @Bind(R.id.tv_sweet_count)
    TextView tvSweetCount;
    @Bind(R.id.tv_red_gold)
    TextView tvRedGold;
    @Bind(R.id.iv_system_informs)
    ImageView ivSystemInforms;
    @Bind(R.id.ly_to_login)
    RelativeLayout rlLoginOrRegister;
    @Bind(R.id.ly_user_info)
    RelativeLayout rlUserInfo;
    @Bind(R.id.me_mission)
    RelativeLayout rlMissionCenter;
    @Bind(R.id.ly_advance_mode)
    LinearLayout lyAdvanceMode;
    @Bind(R.id.invite_apprentice_red_flag)
    ImageView apprenticeRedFlag;
    @Bind(R.id.btn_sign_in)
    Button btnSignIn;

    /**
     * Created in onAttach, so it is null before then; every use below checks it for null first.
     */
    private QBadgeView systemInformsBadge;

    /**
     * Reassigned from the cloud config on each refreshActivityConfig; clickActivity returns at
     * once while it is null.
     */
    private ActivityInfo currentActivity;
    /**
     * Last list handed to the carousel; a null or empty list hides the whole carousel row.
     */
    private List<ActivityItem> activityItems;

    /**
     * Records a show-dot request that arrived while the favourite dot view was null or not GONE;
     * the next refreshView applies it and clears the flag.
     */
    private boolean favouriteFlagPending;


    /**
     * Binding must come before the two loads below, because refreshActivityConfig writes into
     * bound views right away and the unread count is later drawn onto ivSystemInforms.
     */
    @Override
    protected View createContentView(LayoutInflater inflater) {
        View rootView = View.inflate(getContext(), R.layout.fragment_me, null);
        ButterKnife.bind(this, rootView);
        //加载系统通知未读消息数
        loadUnreadCount();
        //设置界面内容广告中显示的活动
        refreshActivityConfig();
        return rootView;
    }

    /**
     * The badge is built here from the attaching context, ahead of any view work, because the
     * notice tap, the logout case and receiveResult all use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 设置系统通知未读消息数显示
        systemInformsBadge = new QBadgeView(context);
        systemInformsBadge.a(9, true);
    }

    /**
     * Starts fetchUserInfo only for a logged-in user and only when the user-info mark's status is
     * not 0; the reply lands in receiveResult's FetchUserInfoTaskMark branch.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (application.getAuthModule().getAuthCache().getAuthUser() != null) {
            ATaskMark taskMark = application.getAuthModule().getTaskMarkPool().getFetchUserInfoMark();
            if (taskMark.getTaskStatus() != 0) {
                application.getAuthModule().getServiceWraper().fetchUserInfo(this, taskMark);
            }
        }
    }

    /**
     * Stops the carousel only when its row is not GONE, the same condition onResume uses to start
     * it.
     */
    @Override
    public void onPause() {
        super.onPause();
        //停止滚动多个活动
        if (activityListViewPager != null && activityListLayout.getVisibility() != View.GONE) {
            activityListViewPager.stopCarousel();
        }
    }

    /**
     * recycle runs whenever the pager field is still set, whatever the row's visibility.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //回收滚动多个活动的资源
        if (activityListViewPager != null) activityListViewPager.recycle();
    }

    /**
     * Skipped for logged-out users. The last seen notice id from shared prefs serves twice: as the
     * key that picks the task mark from the pool and as the argument to the fetch. The count comes
     * back in receiveResult.
     */
    private void loadUnreadCount() {
        if (application.getAuthModule().getAuthCache().getAuthUser() != null) {
            String taskKey = application.getSharedPrefManager().getSystemInformsLastId();
            FetchSystemInformsUnReadCountTaskMark taskMark = application.getTaskMarkPool()
                    .getFetchSystemInformsUnReadCountTaskMark(taskKey);
            application.getServiceWrapper().fetchSystemInformsUnReadCount(this, taskMark, taskKey);
        }
    }

    //如何挣红金币
    @OnClick({R.id.tv_sweet_count, R.id.tv_red_gold})
    void redGold() {
        // Shared by both coin labels. When logged out, the login callback re-clicks tvRedGold and
        // so re-enters this method after login returns. The callback ignores resultCode, so the
        // tap is replayed whatever the login outcome. recordGA runs only on the logged-in path,
        // after the page opens.
        if (application.getAuthModule().getAuthCache().getAuthUser() == null) {
            NewsNavigator.openLoginWithCallback(new ICallback() {
                @Override
                public void callBack(int resultCode, Object data) {
                    tvRedGold.performClick();
                }
            });
        } else {
            NewsNavigator.openWebPage("", "http://short.example/beu2ye", false, 0);
            application.recordGA(400042);
        }
    }

    //任务中心
    @OnClick(R.id.me_mission)
    void toMissionCenter() {
        // recordGA runs before the login check, so a logged-out tap is recorded once here and
        // again when the replayed click comes back.
        application.recordGA(400057);
        if (application.getAuthModule().getAuthCache().getAuthUser() == null) {
            NewsNavigator.openLoginWithCallback(new ICallback() {
                @Override
                public void callBack(int resultCode, Object data) {
                    rlMissionCenter.performClick();
                }
            });
        } else {
            NewsNavigator.openMissionCenter(false);
        }
    }

    //系统通知
    @OnClick(R.id.iv_system_informs)
    void systemInforms() {
        // recordGA and the badge call happen only for a logged-in user. The badge is touched only
        // if it exists and is currently showing.
        if (application.getAuthModule().getAuthCache().getAuthUser() == null) {
            NewsNavigator.openLoginWithCallback(new ICallback() {
                @Override
                public void callBack(int resultCode, Object data) {
                    ivSystemInforms.performClick();
                }
            });
        } else {
            application.recordGA(400043);
            if (systemInformsBadge != null && systemInformsBadge.isShown()) {
                systemInformsBadge.b(true);
            }
            NewsNavigator.openSystemInforms();
        }
    }

    //任务中心 签到
    @OnClick(R.id.btn_sign_in)
    void signIn() {
        // signIn and toMissionCenter open the same screen and differ only in the boolean passed to
        // openMissionCenter.
        if (application.getAuthModule().getAuthCache().getAuthUser() == null) {
            NewsNavigator.openLoginWithCallback(new ICallback() {
                @Override
                public void callBack(int resultCode, Object data) {
                    btnSignIn.performClick();
                }
            });
        } else {
            NewsNavigator.openMissionCenter(true);
        }
    }

    //活动
    @OnClick(R.id.me_activity)
    public void clickActivity() {
        // There is no login check here. currentActivity is null until refreshActivityConfig finds
        // an activity, and the row is hidden in that case.
        if (currentActivity == null) {
            return;
        }

        // Appending "" turns the numeric id into the String that recordGA takes here.
        application.recordGA(400039, currentActivity.getId() + "");

        // The hide message is sent only while the dot shows. Saving the id below also keeps the
        // dot off on the next refreshActivityConfig, because that method shows the dot only when
        // the stored id differs from the current one.
        if (ivActivityFlag.getVisibility() == View.VISIBLE) {
            application.handleMobEmptyMessage(R.id.msg_hide_activity_red_flag);
        }
        // Navigation uses getId and the extra params, while the red-dot bookkeeping below stores
        // and compares getActivityId.
        NewsNavigator.openTopic(currentActivity.getId(), currentActivity.getExtraParams().getExtraParams(), -1);
        //保存最新点击活动的id
        application.getContentModule().getNewsContentSharedPrefManager().setActivityId(currentActivity.getActivityId());
    }

    //邀请徒弟
    @OnClick(R.id.me_invite_apprentice)
    void inviteApprentice() {
        // recordGA and markInviteApprenticeRedFlag both run before the login check. A logged-out
        // tap therefore hides the dot on the next refreshView, and a replayed tap runs both calls
        // again.
        application.recordGA(400035);
        //点击“邀请徒弟”后,不再显示“我”首页中“邀请徒弟”红点
        application.getSharedPrefManager().markInviteApprenticeRedFlag();
        if (application.getAuthModule().getAuthCache().getAuthUser() == null) {
            NewsNavigator.openLoginWithCallback(new ICallback() {
                @Override
                public void callBack(int resultCode, Object data) {
                    lyInviteApprenticeOption.performClick();
                }
            });
        } else {
            NewsNavigator.openWebPageWithToolbar("", "http://api.example/api/taskcenter/invitepage", false, 0, true);
        }
    }

    //查看入账流水
    @OnClick(R.id.ly_incoming_list)
    void startIncomingList() {
        // Recorded before the login check, so a logged-out tap that is replayed after login
        // records twice.
        application.recordGA(400036);
        if (application.getAuthModule().getAuthCache().getAuthUser() == null) {
            NewsNavigator.openLoginWithCallback(new ICallback() {
                @Override
                public void callBack(int resultCode, Object data) {
                    lyIncomingList.performClick();
                }
            });
        } else {
            NewsNavigator.openWebPage("", "http://short.example/BzEBBr", false, 0);
        }
    }


    //如何兑换金币
    @OnClick({R.id.ly_withdrawto})
    void withdrawto() {
        // Same shape as redGold: recordGA follows the page open and runs only for a logged-in
        // user.
        if (application.getAuthModule().getAuthCache().getAuthUser() == null) {
            NewsNavigator.openLoginWithCallback(new ICallback() {
                @Override
                public void callBack(int resultCode, Object data) {
                    lyWithdrawto.performClick();
                }
            });
        } else {
            NewsNavigator.openWebPage("", "http://short.example/rq2Une", false, 0);
            application.recordGA(400037);
        }

    }

    //激活邀请码
    @OnClick(R.id.me_input_invite)
    void activateInvitationCode() {
        // Recorded before the login check, so a replayed logged-out tap records twice.
        application.recordGA(400040);
        if (application.getAuthModule().getAuthCache().getAuthUser() == null) {
            NewsNavigator.openLoginWithCallback(new ICallback() {
                @Override
                public void callBack(int resultCode, Object data) {
                    lyInputInvite.performClick();
                }
            });
        } else {
            NewsNavigator.openSubmitInvitationCode();
        }
    }

    //我的收藏
    @OnClick(R.id.me_favourite)
    void favourite() {
        // For a logged-in user, the dot is hidden through an app-level message id that this
        // class's handleMessage also handles, and only while it shows.
        if (application.getAuthModule().getAuthCache().getAuthUser() == null) {
            NewsNavigator.openLoginWithCallback(new ICallback() {
                @Override
                public void callBack(int resultCode, Object data) {
                    lyFavourite.performClick();
                }
            });
        } else {
            if (ivFavouriteFlag.getVisibility() == View.VISIBLE) {
                application.handleMobEmptyMessage(R.id.msg_hide_favourite_red_flag);
            }
            application.recordGA(400014);
            NewsNavigator.openFavourites();
        }
    }

    //我的订阅
    @OnClick(R.id.ly_subscribe)
    void subscribe() {
        //小红点置为不显示
        if (ivFavouriteFlag.getVisibility() == View.VISIBLE) {
            application.handleMobEmptyMessage(R.id.msg_hide_subscribe_red_flag);
        }
        // The dot message above goes out before the login check, so it is sent even for a
        // logged-out tap.
        if (application.getAuthModule().getAuthCache().getAuthUser() == null) {
            NewsNavigator.openLoginWithCallback(new ICallback() {
                @Override
                public void callBack(int resultCode, Object data) {
                    lySubscribe.performClick();
                }
            });
        } else {
            application.recordGA(400018);
            NewsNavigator.openSubscribe();
        }
    }

    //消息中心
    @OnClick(R.id.ly_message)
    public void message() {
        // Two recordGA calls per tap, both before the login check, so a logged-out tap that is
        // replayed records each of them twice.
        application.recordGA(400032);
        application.recordGA(400038);
        if (application.getAuthModule().getAuthCache().getAuthUser() == null) {
            NewsNavigator.openLoginWithCallback(new ICallback() {
                @Override
                public void callBack(int resultCode, Object data) {
                    lyMessage.performClick();
                }
            });
        } else {
            NewsNavigator.openMessages();
        }
    }

    /**
     * 意见反馈
     */
    @OnClick(R.id.me_item_feedback)
    public void clickItemFeedback() {
        // Feedback, about and settings open with no login check and no replay.
        application.recordGA(400001);
        NewsNavigator.openFeedback();
    }

    /**
     * 关于我们
     */
    @OnClick(R.id.me_item_about)
    public void clickItemAboutUs() {
        application.recordGA(400008);
        NewsNavigator.openAbout();
    }

    /**
     * 设置
     */
    @OnClick(R.id.me_item_setting)
    public void clickItemSetting() {
        application.recordGA(400004);
        NewsNavigator.openSettings(0);
    }


    @OnClick({R.id.me_head_portrait, R.id.ly_more_information})
    public void goUserInfo(View view) {
        // Unlike the other handlers, the login callback opens user info directly instead of
        // replaying the tap. On that path neither recordGA call runs and the view id is never
        // read.
        if (application.getAuthModule().getAuthCache().getAuthUser() == null) {
            NewsNavigator.openLoginWithCallback(new ICallback() {
                @Override
                public void callBack(int resultCode, Object data) {
                    NewsNavigator.openUserInfo();
                }
            });
            return;
        }
        // The id separates the two views bound to this handler: the more-information row records
        // one event, the head portrait the other.
        if (view.getId() == R.id.ly_more_information) {
            application.recordGA(400049);
        } else {
            application.recordGA(400021);
        }

        NewsNavigator.openUserInfo();
    }

    @OnClick(R.id.ly_to_login)
    void gotoLogin() {
        // recordGA runs on every tap. Login opens only when nobody is logged in, and refreshView
        // hides this row once someone is.
        application.recordGA(400020);
        if (application.getAuthModule().getAuthCache().getAuthUser() == null) {
            NewsNavigator.openLogin();
        }
    }

    /**
     * Base handling runs first; each case then refreshes only the part of the tab that the message
     * affects.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case R.id.auth_msg_login_success://登录
                //加载未读消息数
                loadUnreadCount();
                break;
            case R.id.auth_msg_login_out://注销
                // On logout the badge is hidden if showing, and refreshView repaints the
                // logged-out layout. arg1 is then set to msg_mob_message_end, as in the
                // unread-count case below.
                if (systemInformsBadge != null && systemInformsBadge.isShown()) {
                    systemInformsBadge.b(false);
                }
                refreshView(0);
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.auth_msg_modify_user_info_success://修改信息成功
            case R.id.auth_msg_update_userinfo://更新用户信息
                //刷新界面显示数据
                refreshView(0);
                break;
            case R.id.msg_fetch_mission_list://查询任务列表
                //刷新“我”页面中邀请徒弟等信息(涉及到是否显示红点)
                refreshView(0);
                break;
            case R.id.msg_refresh_my_incoming://刷新入账流水
                // This case starts no fetch itself; fresh numbers come from the next
                // refreshMyIncoming, which runs on resume or when the tab becomes visible.
                application.getTaskMarkPool().getFetchMyIncomingTaskMark().reinitTaskMark();
                break;
            case R.id.msg_show_favourite_red_flag://收藏-显示小红点
                // If the dot view is null or not GONE, the request is parked in
                // favouriteFlagPending. For example, a message arriving before binding, while
                // ivFavouriteFlag is null, makes the dot appear at the next refreshView.
                if (ivFavouriteFlag != null && ivFavouriteFlag.getVisibility() == View.GONE) {
                    ivFavouriteFlag.setVisibility(View.VISIBLE);
                } else {
                    //否则置为待显示状态(等页面刷新时再显示小红点)
                    favouriteFlagPending = true;
                }
                break;
            case R.id.msg_hide_favourite_red_flag://收藏-隐藏小红点
                if (ivFavouriteFlag != null && ivFavouriteFlag.getVisibility() == View.VISIBLE) {
                    ivFavouriteFlag.setVisibility(View.GONE);
                }
                break;
            // The dot shows when unread comments plus replies exceed 0. For example, 0 unread and
            // 2 replies gives 2, so it shows. refreshView repeats this check for logged-in users.
            case R.id.msg_comment_message_num_refresh://评论消息刷新
                //刷新界面评论消息小红点显示
                if (application.getCommentModule().getRawCache().getUnreadCommentCount() + application.getCommentModule().getRawCache().getReplyCount() > 0) {
                    ivMessageFlag.setVisibility(View.VISIBLE);
                } else {
                    ivMessageFlag.setVisibility(View.GONE);
                }
                break;
            case R.id.msg_system_informs_unread_count:
                // Refetches the count. A positive reply later sends
                // msg_system_informs_unread_count_red_flag, which is a different id with no case
                // here, so the reply does not re-enter this case.
                loadUnreadCount();
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_sign_in_success://签到成功
                // Only the label changes here; the gray color and background are applied in
                // refreshView once the mission item reports finished.
                btnSignIn.setText(application.getString(R.string.me_sign_in));
                break;
            case R.id.msg_cloud_task_end://活动刷新
                // Reapplies the cloud config after its task ends, since the cache may have been
                // empty when createContentView first ran.
                refreshActivityConfig();
                break;
            default:
                break;
        }
    }

    /**
     * Repaints from the caches first, then asks for fresh incoming numbers; a successful reply
     * triggers another refreshView through receiveResult.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshView(0);

        //查询入账流水
        refreshMyIncoming();
        //开始滚动多个活动
        if (activityListViewPager != null && activityListLayout.getVisibility() != View.GONE) {
            activityListViewPager.startCarousel();
        }
    }

    /**
     * msg is only passed to super. Each run rebuilds the tab from the caches: the pending
     * favourite dot, the invite dot, then either the logged-in or the logged-out layout.
     */
    @Override
    public void refreshView(int msg) {
        super.refreshView(msg);

        if (favouriteFlagPending) {
            if (ivFavouriteFlag != null && ivFavouriteFlag.getVisibility() == View.GONE) {
                ivFavouriteFlag.setVisibility(View.VISIBLE);
            }
            favouriteFlagPending = false;
        }

        //“邀请徒弟”前的红点控制
        if (!application.getSharedPrefManager().isInviteApprenticeRedFlag()) {
            // The invite dot stays visible until inviteApprentice has called
            // markInviteApprenticeRedFlag.
            apprenticeRedFlag.setVisibility(View.VISIBLE);
        } else {
            apprenticeRedFlag.setVisibility(View.GONE);
        }

        AuthUser authUser = application.getAuthModule().getAuthCache().getAuthUser();
        if (authUser != null) {
            //加载头像
            if (!StringUtil.isEmpty(authUser.getHeadImg())) {
                // With an empty avatar URL no load is made, and the portrait keeps whatever it
                // showed before; the logged-out branch is what resets it to the default image.
                Glide.with(application).load(authUser.getHeadImg()).centerCrop()
                        .placeholder(R.drawable.iv_default_user_photo).error(R.drawable.iv_default_user_photo).dontAnimate().into(ivHeadPortrait);
            }
            //显示用户名
            tvAccountName.setText(authUser.getName());
            //显示评论消息红点
            if (application.getCommentModule().getRawCache().getUnreadCommentCount() + application.getCommentModule().getRawCache().getReplyCount() > 0) {
                ivMessageFlag.setVisibility(View.VISIBLE);
            } else {
                ivMessageFlag.setVisibility(View.GONE);
            }

            ivSystemInforms.setVisibility(View.VISIBLE);
            CloudConfig cloudConfig = application.getContentModule().getCloudConfigCache().getConfig();
            if (cloudConfig != null && cloudConfig.isAdvanceMode()) {
                // Advance mode uses INVISIBLE rather than GONE, so the button keeps its space in
                // the row; refreshActivityConfig applies the same rule.
                btnSignIn.setVisibility(View.INVISIBLE);
            } else {
                btnSignIn.setVisibility(View.VISIBLE);
            }
            btnSignIn.postInvalidate();
            rlUserInfo.setVisibility(View.VISIBLE);
            rlLoginOrRegister.setVisibility(View.GONE);
            //从缓存中获取金币、红金币信息
            UserIncomingItem mine = application.getNewsRawCache().getMyIncoming();
            // When the incoming cache is empty, both counts show 0; the format comes from the
            // string resources.
            tvSweetCount.setText(String.format(application.getString(R.string.me_sweet_count), mine != null ? mine.getGoldCoins() : 0));
            tvRedGold.setText(String.format(application.getString(R.string.me_red_gold), mine != null ? mine.getRedGoldCoins() : 0));

            MissionItem mMission = application.getMissionInfoCache().getItem(1000001L);
            // Only a finished item switches the button to the gray signed-in style. An unfinished
            // or absent item leaves the style as it was, because the black unsigned style is set
            // only in the logged-out branch.
            if (mMission != null) {
                if (mMission.getHaveFinished()) {
                    btnSignIn.setText(getString(R.string.me_sign_in));
                    btnSignIn.setTextColor(ContextCompat.getColor(application, R.color.common_gray_cc5));
                    btnSignIn.setBackgroundResource(R.drawable.shape_circle_corner_hollow_gray_line);
                }
            }
        } else {
            // The logged-out state resets the name, avatar and sign-in style, hides the notice
            // icon and shows the login row in place of user info.
            tvAccountName.setText("");
            ivSystemInforms.setVisibility(View.GONE);
            btnSignIn.setVisibility(View.INVISIBLE);
            rlUserInfo.setVisibility(View.GONE);
            rlLoginOrRegister.setVisibility(View.VISIBLE);
            ivHeadPortrait.setImageResource(R.drawable.iv_default_user_photo);
            btnSignIn.setText(getString(R.string.me_un_sign_in));
            btnSignIn.setTextColor(ContextCompat.getColor(application, R.color.common_black_c3));
            btnSignIn.setBackgroundResource(R.drawable.shape_circle_corner_hollow_black_line_bg);
        }
    }

    /**
     * 设置界面内容广告中显示的多个活动
     */
    private void refreshActivityConfig() {
        // A null config changes nothing, leaving every view as laid out or as last set.
        CloudConfig cloudConfig = application.getContentModule().getCloudConfigCache().getConfig();
        if (cloudConfig != null) {
            tvMissionOption.setText(cloudConfig.getTaskcenterMarkedWords());
            tvInviteApprenticeOption.setText(cloudConfig.getApprenticeTipContent());
            tvInputInviteOption.setText(cloudConfig.getAcceptApprenticeTipContent());

            // currentActivity is stored even when its extra params are null. The row is shown only
            // when both are present, and clickActivity reads getExtraParams from it.
            currentActivity = cloudConfig.getActivityInfo();
            if (currentActivity != null && currentActivity.getExtraParams() != null) {
                // Below, the dot compares the id saved by clickActivity with the current activity
                // id: a new activity shows the dot, and the last one clicked hides it.
                activityLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(currentActivity.getTitle())) {
                    activityTitle.setText(currentActivity.getTitle());
                } else {
                    activityTitle.setText(R.string.me_activity);
                }
                //红点的显示控制
                if (!application.getContentModule().getNewsContentSharedPrefManager().getActivityId()
                        .equals(currentActivity.getActivityId())) {
                    ivActivityFlag.setVisibility(View.VISIBLE);
                } else {
                    ivActivityFlag.setVisibility(View.GONE);
                }
            } else {
                activityLayout.setVisibility(View.GONE);
            }

            activityItems = cloudConfig.getActivityInfoList();
            if (activityItems == null || activityItems.size() == 0) {
                activityListLayout.setVisibility(View.GONE);
            } else {
                //展示系列活动
                activityListLayout.setVisibility(View.VISIBLE);
                // The carousel receives the list and starts at once; onPause and onResume then
                // stop and restart it while the row is visible.
                activityListViewPager.setData(activityItems);
                activityListViewPager.startCarousel();
            }

            // Advance mode only hides views here. A later config without it does not bring
            // lyAdvanceMode back in this method, though refreshView shows the sign-in button again
            // for logged-in users.
            if (cloudConfig.isAdvanceMode()) {
                btnSignIn.setVisibility(View.INVISIBLE);
                lyAdvanceMode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 查询入账流水
     */
    private void refreshMyIncoming() {
        // Falls back to AMApplication.getInstance() when the field is still null, so the calls
        // below always have an application to work with.
        if (application == null) {
            application = (NewsApplication) AMApplication.getInstance();
        }
        if (application.getAuthModule().getAuthCache().getAuthUser() != null) {
            FetchMyIncomingTaskMark taskMark = application.getTaskMarkPool().getFetchMyIncomingTaskMark();
            // A fetch starts only when the mark's status is not 0; the result returns through
            // receiveResult.
            if (taskMark.getTaskStatus() != 0) {
                application.getServiceWrapper().fetchMyIncoming(this, taskMark);
            }
        }
    }

    /**
     * Dispatches on the mark's class; actionException is not read in any branch.
     */
    @Override
    public void receiveResult(ATaskMark taskMark, ActionException actionException, Object resultObject) {
        if (taskMark instanceof FetchUserInfoTaskMark) {
            // After a status-0 user-info fetch, the master user is copied into the mission item
            // keyed 1000003L. refreshView runs only when a master exists, so a user without one
            // gets no repaint from this branch.
            if (taskMark.getTaskStatus() == 0) {
                AuthUser authUser = application.getAuthModule().getAuthCache().getAuthUser();
                if (authUser != null) {
                    MasterUser masterUser = authUser.getMaster();
                    if (masterUser != null) {
                        MissionItem mItem = application.getMissionInfoCache().getItem(1000003L);
                        if (mItem != null) {
                            mItem.setExtraInfo(masterUser);
                        }
                        //界面刷新显示
                        refreshView(0);
                    }
                }
            }
        } else if (taskMark instanceof FetchMyIncomingTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                //刷新界面
                refreshView(0);
            }
        } else if (taskMark instanceof FetchSystemInformsUnReadCountTaskMark) {
            // A missing or non-Integer result counts as 0. This branch does not check the task
            // status.
            int unReadCount = resultObject instanceof Integer ? (Integer) resultObject : 0;
            if (unReadCount > 0) {
                if (systemInformsBadge != null) {
                    // The badge is bound to the notice icon only for a positive count; a zero
                    // count leaves any earlier badge as it was.
                    systemInformsBadge.bindTarget(ivSystemInforms).a(unReadCount);
                }
                // Announces the positive count under msg_system_informs_unread_count_red_flag, a
                // different id from the one handleMessage uses to trigger loadUnreadCount.
                Message message = Message.obtain();
                message.what = R.id.msg_system_informs_unread_count_red_flag;
                sendMessage(message);
            }
        }
    }

    @Override
    public void onUserVisibleChanged(boolean bVisibleToUser) {
        super.onUserVisibleChanged(bVisibleToUser);
        // Becoming visible refetches the incoming numbers; becoming hidden does nothing beyond
        // super.
        if (bVisibleToUser) {
            refreshMyIncoming();
        }
    }
}
