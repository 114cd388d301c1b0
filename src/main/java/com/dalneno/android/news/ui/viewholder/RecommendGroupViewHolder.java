/*
 * Shows one recommended chat group in a list row and lets the user open the group or ask to join
 * it. bindData stores the GroupItem and fills in the name, member count, description, join-label
 * style and avatar. Both enter and join read that stored item, so bindData must run before any
 * click. When the user is not logged in, each click opens login and registers a callback on the
 * owning fragment that repeats the same click. Joining disables the label and calls
 * GroupHelper.addToGroup, then applies the result on the UI thread of the Activity returned by
 * getMWindowToken.
 */
package com.dalneno.android.news.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalneno.android.auth.bean.GroupItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.fragment.RecommendGroupFragment;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.model.GroupHelper;
import com.hyphenate.easeui.model.ICallback;
import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.exceptions.HyphenateException;

/**
 * 推荐话题组
 */
public class RecommendGroupViewHolder extends BaseViewHolder<NewsApplication> {

    private ATaskMark taskMark;
    private GroupItem groupItem;
    @Bind(R.id.iv_avatar)
    EaseImageView tvAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.tv_join)
    TextView tvJoin;
    private RecommendGroupFragment fragment;
    /**
     * The shared application singleton cast to NewsApplication; it is used for resources, toasts,
     * the local broadcast manager and recordGA calls.
     */
    protected NewsApplication app = (NewsApplication) AMApplication.getInstance();

    public RecommendGroupViewHolder(View view, ATaskMark taskMark, RecommendGroupFragment fragment) {
        super(view);
        this.taskMark = taskMark;
        this.fragment = fragment;
        ButterKnife.bind(this, view);
    }

    /**
     * If the user has joined, this opens the group chat. Otherwise it opens the simple detail page
     * with the group's id and name and records an event. A logged-out user is sent to login first.
     */
    @OnClick(R.id.rl_recommend_group)
    void enter() {
        if (DemoHelper.getInstance().isLoggedIn()) {
            if (groupItem.isJoined()) {
                GroupHelper.getInstance().startGroupChatAcitivity(itemView.getContext(),groupItem.getGroupId());
            }else {
                GroupHelper.getInstance().startGroupSimpleDetailActivity(itemView.getContext(),groupItem.getGroupId(),groupItem.getGroupName());
                app.recordGA(700002);
            }
        } else {
            NewsNavigator.openLogin();
            // The callback replays enter after login and is held by the fragment, which decides
            // when it fires. It reads groupItem at that moment, not at the time of the original
            // click.
            fragment.setCallback(new ICallback() {
                @Override
                public void callBack(int resultCode, Object result) {
                    RecommendGroupViewHolder.this.enter();
                }

            });
        }
    }

    @OnClick(R.id.tv_join)
    void join() {
        if (DemoHelper.getInstance().isLoggedIn()) {
            // A tap on an already joined group does nothing; bindData also makes the label
            // non-clickable for joined groups.
            if (!groupItem.isJoined()) {
                final String st1 = context.getResources().getString(R.string.send_the_request_is);
                context.getResources().getString(R.string.Join_the_group_chat);
                context.getResources().getString(R.string.Failed_to_join_the_group_chat);
                // The label stays disabled until the addToGroup callback re-enables it, so no
                // second request can start while one is pending.
                tvJoin.setEnabled(false);
                Toast.makeText(app,st1,Toast.LENGTH_SHORT).show();
                final String groupId = groupItem.getGroupId();
                GroupHelper.getInstance().addToGroup(groupId, new ICallback() {
                    @Override
                    public void callBack(final int resultCode, final Object result) {
                        // The result needs an Activity to post back to the UI thread; if
                        // getMWindowToken is not an Activity, nothing in this callback runs and
                        // the label is not re-enabled.
                        Context mWindowToken = NewsApplication.getInstance().getMWindowToken();
                        if (mWindowToken instanceof Activity) {
                            final Activity mActivityBase = (Activity) mWindowToken;
                            // A resultCode of 0 means result is an EMGroup. For a group that is
                            // not members-only, the group is fetched from the server before the UI
                            // update. A HyphenateException from that fetch is only printed and
                            // does not stop the update below.
                            if (resultCode == 0 && !((EMGroup) result).isMembersOnly()) {
                                try {
                                    EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The view changes are posted onto the Activity's UI thread, because
                            // Android views must be changed from that thread.
                            mActivityBase.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvJoin.setEnabled(true);
                                    if (resultCode == 0) {
                                        // For a members-only group, the same st1 toast is shown
                                        // again and no change broadcast is sent.
                                        if (((EMGroup) result).isMembersOnly()) {
                                            Toast.makeText(RecommendGroupViewHolder.this.app, st1, Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The local broadcast with action
                                            // "action_group_changed" tells receivers inside the
                                            // app that the user's group membership changed.
                                            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action_group_changed"));
                                            GroupHelper.getInstance().recordGA(700004);
                                        }
                                    } else {
                                        // Any nonzero resultCode is treated as carrying a
                                        // HyphenateException in result. GroupHelper turns that
                                        // exception into a message, which is shown in a long
                                        // toast.
                                        HyphenateException e = (HyphenateException) result;
                                        String message = GroupHelper.getInstance().getHyphenateExceptionMessage(app, e);
                                        Toast.makeText(app, message, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                        }
                    }
                });
                // This event is recorded as soon as the request is sent, before any result
                // arrives.
                app.recordGA(700003);
            }
        } else {
            NewsNavigator.openLogin();
            fragment.setCallback(new ICallback() {
                @Override
                public void callBack(int resultCode, Object result) {
                    RecommendGroupViewHolder.this.join();
                }

            });
        }
    }

    @Override
    public void bindData(Object object) {
        groupItem = (GroupItem) object;
        tvName.setText(groupItem.getGroupName());
        // The count from getMemberNumberFromHuanxin is preferred, and getMemberNumber is used only
        // when that value is exactly 0. For example, 5 and 12 give 5, while 0 and 12 give 12.
        int memberCount = groupItem.getMemberNumberFromHuanxin() != 0 ? groupItem.getMemberNumberFromHuanxin() : groupItem.getMemberNumber();
        // When both counts are 0 the number is made INVISIBLE rather than GONE, so the row keeps
        // its layout space.
        if (memberCount == 0) {
            tvNumber.setVisibility(View.INVISIBLE);
        } else {
            tvNumber.setVisibility(View.VISIBLE);
            // The count is joined directly to the suffix string, for example 12 followed by the
            // association_member_number text.
            tvNumber.setText(memberCount + app.getResources().getString(R.string.association_member_number) );
        }
        tvDesc.setText(groupItem.getDesc());
        // Each branch sets the text, clickability, color and background, so whatever item was
        // bound before, the label ends up matching this one.
        if (groupItem.isJoined()) {
            tvJoin.setText(app.getString(R.string.association_joined));
            tvJoin.setClickable(false);
            tvJoin.setTextColor(app.getResources().getColor(R.color.common_gray));
            tvJoin.setBackgroundResource(R.drawable.shape_circle_corner_group_gray_line);
        } else {
            tvJoin.setText(app.getString(R.string.association_join));
            tvJoin.setClickable(true);
            tvJoin.setTextColor(app.getResources().getColor(R.color.common_black_c3));
            tvJoin.setBackgroundResource(R.drawable.shape_circle_corner_group_black_line);
        }
        // The same default image serves as both placeholder and error image. dontAnimate avoids a
        // fade when the avatar loads.
        Glide.with(tvAvatar.getContext())
                .load(groupItem.getAvatar())
                .centerCrop()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .dontAnimate()
                .into(tvAvatar);
        // The rectangle style is applied after the Glide request has been set up on the same view.
        GroupHelper.getInstance().setRectangleEaseImageViewStyle(tvAvatar);
    }

}
