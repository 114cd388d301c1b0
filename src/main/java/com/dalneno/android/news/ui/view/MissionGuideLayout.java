/*
 * Shows a floating mission guide and animates it in stages; its text and action come from the
 * first entry of the cloud config's mission guide list. refreshGuide loads that entry, then checks
 * the saved icon list to decide whether the guide is new. If it is new, the icon is recorded and
 * the full reveal runs; otherwise only the collapsed icon appears. showGuide, hideGuide and the
 * close animation set the starting visibility and queue delayed message codes, which handleMessage
 * then carries out. Throughout, login state decides whether the block chain tip shows jumping dots
 * or is removed from layout.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.contentsdk.bean.MissionGuideInfo;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.util.ActionDispatcher;
import com.dalneno.base.android.ui.view.CommonInfoView;

import net.frakbot.jumpingbeans.JumpingBeans;

import java.util.List;

public class MissionGuideLayout extends CommonInfoView<NewsApplication> {

    @Bind(R.id.mission_animation)
    LottieAnimationView animationView;
    @Bind(R.id.mission_tips)
    TextView missionTips;
    @Bind(R.id.mission_bg)
    ImageView missionBg;
    @Bind(R.id.mission_icon)
    ImageView missionIcon;
    @Bind(R.id.mission_close)
    ImageView missionClose;
    @Bind(R.id.mission_small)
    ImageView missionSmall;
    @Bind(R.id.mission_block_chain_tip)
    TextView tvBlockChainTip;
    @Bind(R.id.ly_occupied)
    FrameLayout flOccupied;
    @Bind(R.id.view_occupied)
    LinearLayout ly;
    /**
     * Holds the jumping-dots effect last built on the block chain tip, so onDestroy can stop it;
     * each rebuild replaces the reference.
     */
    private JumpingBeans jumpingBeans;

    public MissionGuideLayout(Context context) {
        this(context, null);
    }

    public MissionGuideLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MissionGuideLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setContentLayout(R.layout.view_mission_guide_layout);
        ButterKnife.bind(this);
    }

    /**
     * loadContent must run first, because updateGuideState reads content both to test unread state
     * and to record the icon.
     */
    public void refreshGuide() {
        loadContent();
        updateGuideState();
    }

    /**
     * Stays null until a non-empty list is loaded, and is not reset when a later load finds the
     * list empty.
     */
    private MissionGuideInfo content;

    private void loadContent() {
        List<MissionGuideInfo> guideInfoList = app.getContentModule().getCloudConfigCache().getConfig().getMissionGuideInfoList();
        // A missing or empty list hides the whole layout, but refreshGuide still goes on to
        // updateGuideState with whatever content was loaded before.
        if (guideInfoList == null || guideInfoList.isEmpty()) {
            setVisibility(GONE);
        } else {
            content = guideInfoList.get(0);
        }
    }

    /**
     * True when no icon has been saved yet, or when no saved icon is the current content's icon.
     * With null content and a saved icon, the result is false. Example: saved [a, b] with current
     * icon a gives false.
     */
    public boolean hasUnread() {

        List<String> iconList = app.getContentModule().getNewsContentSharedPrefManager().getUserGuideLines();
        if (iconList != null && !iconList.isEmpty()) {

            for (String str : iconList) {
                if (null == content || content.getIcon().equals(str)) {
                    return false;
                }
            }

        } else {
            return true;
        }
        return true;
    }

    private void updateGuideState() {
        AuthUser authUser = app.getAuthModule().getAuthCache().getAuthUser();

        Message message = Message.obtain();
        // This is computed before the icon is saved below, so it reflects the state at the start
        // of the refresh. The show message is sent only when the guide is already read and no user
        // is signed in; every other case sends hide.
        message.what = !hasUnread() && authUser == null ? R.id.msg_detail_guide_to_login_layout_show : R.id.msg_detail_guide_to_login_layout_hide;
        sendMobMessage(message);

        // The same test runs again here, still before addUserGuideLine. So the first refresh for a
        // new icon shows the full guide, and the next refresh finds the icon saved and takes the
        // hideGuide branch.
        if (hasUnread()) {
            
            if (content != null) {
                app.getContentModule().getNewsContentSharedPrefManager().addUserGuideLine(content.getIcon());
            }

            showGuide();
        } else {
            hideGuide();
        }
    }


    /**
     * 隐藏悬浮框
     */
    private void hideGuide() {
        missionIcon.setVisibility(INVISIBLE);
        missionSmall.setVisibility(INVISIBLE);

        AuthUser authUser = app.getAuthModule().getAuthCache().getAuthUser();

        // INVISIBLE keeps the tip's space in layout for a signed-in user, where code 5 will show
        // it; GONE removes that space for a signed-out user.
        if (authUser == null) {
            tvBlockChainTip.setVisibility(GONE);
        } else {
            tvBlockChainTip.setVisibility(INVISIBLE);
        }

        missionClose.setVisibility(INVISIBLE);
        missionTips.setVisibility(INVISIBLE);
        missionBg.setVisibility(INVISIBLE);
        animationView.setVisibility(INVISIBLE);

        // Code 5 after 10 ms reveals the small icon and the tip. Code 4 after 600 ms starts the
        // icon's heartbeat animation.
        sendEmptyMessageDelayed(5, 10L);
        sendEmptyMessageDelayed(4, 600L);

    }

    /**
     * 显示悬浮框
     */
    private void showGuide() {
        // Resets every part to hidden and clears leftover animations, along with the background
        // image that missionClose sets, so each reveal starts from the same state.
        missionIcon.setVisibility(INVISIBLE);
        missionSmall.setVisibility(INVISIBLE);

        AuthUser authUser = app.getAuthModule().getAuthCache().getAuthUser();

        if (authUser == null) {
            tvBlockChainTip.setVisibility(GONE);
        } else {
            tvBlockChainTip.setVisibility(INVISIBLE);
        }

        missionClose.setVisibility(INVISIBLE);
        missionTips.setVisibility(INVISIBLE);
        missionBg.setVisibility(INVISIBLE);
        animationView.setVisibility(INVISIBLE);
        missionSmall.clearAnimation();
        missionIcon.clearAnimation();
        missionBg.setImageDrawable(null);

        if (null != content) {
            missionTips.setText(content.getTitle());
        }

        // Drops any pending heartbeat queued by hideGuide or by the close animation's end, since
        // the icon stays hidden during the full reveal.
        removeMessages(4);

        // Stages run by delay, not by call order: background and close button at 1000 ms, tips at
        // 1200 ms, and the Lottie animation at 1300 ms.
        sendEmptyMessageDelayed(1, 1200L);
        sendEmptyMessageDelayed(2, 1000L);
        sendEmptyMessageDelayed(3, 1300L);

    }


    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                missionTips.setVisibility(VISIBLE);
                missionTips.startAnimation(AnimationUtils.loadAnimation(app, R.anim.show_mission_tip));
                break;
            case 2:
                missionBg.setVisibility(VISIBLE);
                missionClose.setVisibility(VISIBLE);
                missionBg.startAnimation(AnimationUtils.loadAnimation(app, R.anim.show_mission));
                missionClose.startAnimation(AnimationUtils.loadAnimation(app, R.anim.show_mission));
                break;
            case 3:
                // Code 3 loads the Lottie file from assets with a weak cache and loops it without
                // end, since a repeat count of -1 means infinite.
                animationView.clearAnimation();
                animationView.setVisibility(VISIBLE);
                animationView.setAnimation("lottie/mission.json", LottieAnimationView.CacheStrategy.Weak);
                animationView.setRepeatCount(-1);
                animationView.setVisibility(VISIBLE);
                animationView.playAnimation();
                break;
            case 4:
                missionIcon.clearAnimation();
                missionIcon.startAnimation(AnimationUtils.loadAnimation(app, R.anim.headbeat_mission));
                break;
            case 5:
                // Code 5 shows the collapsed state: the small icon and the icon pop in, and the
                // tip appears only for a signed-in user.
                missionIcon.setVisibility(VISIBLE);
                missionSmall.setVisibility(VISIBLE);
                AuthUser authUser = app.getAuthModule().getAuthCache().getAuthUser();

                if (authUser != null) {
                    tvBlockChainTip.setVisibility(VISIBLE);
                    jumpingBeans = JumpingBeans.with(tvBlockChainTip).appendJumpingDots().build();
                } else {
                    tvBlockChainTip.setVisibility(GONE);
                }

                missionSmall.clearAnimation();
                missionIcon.clearAnimation();
                missionSmall.startAnimation(AnimationUtils.loadAnimation(app, R.anim.show_mission));
                missionIcon.startAnimation(AnimationUtils.loadAnimation(app, R.anim.show_mission));
                break;
            default:
                break;

        }
    }

    @OnClick({R.id.mission_animation, R.id.mission_tips, R.id.mission_small})
    public void missionEnter() {
        // The analytics event is recorded even when there is no content; the content's action is
        // dispatched only when content is set.
        app.recordGA(300042);
        if (null != content) {
            ActionDispatcher.dispatch(content.getAction(), 0);
        }
    }

    @OnClick(R.id.mission_close)
    public void missionClose() {

        // Stops the looping Lottie animation and hides the expanded parts, leaving missionBg
        // visible to carry the shrink animation.
        animationView.cancelAnimation();
        animationView.clearAnimation();
        missionClose.setVisibility(INVISIBLE);
        missionTips.setVisibility(INVISIBLE);
        animationView.setVisibility(INVISIBLE);
        missionSmall.clearAnimation();
        missionIcon.clearAnimation();

        // Converts 5 dp to pixels for this screen; at density 3 this is 15 px.
        int intPix = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, app.getResources().getDisplayMetrics());

        // Each centre is position plus pivot, so the translation moves the background's pivot
        // point onto the occupied frame's pivot point. Example: ax 500, bx 100 at density 3 gives
        // xx = -400 - 15 = -415, so the end point is offset 5 dp left and down.
        float ax = missionBg.getX() + missionBg.getPivotX();
        float ay = missionBg.getY() + missionBg.getPivotY();
        float bx = flOccupied.getX() + flOccupied.getPivotX();
        float by = flOccupied.getY() + flOccupied.getPivotY();

        float xx = (bx - ax) - intPix;
        float yy = (by - ay) + intPix;

        // Passing true makes the scale and the translation share one interpolator. Fill-after
        // keeps the shrunken, moved frame on screen until onAnimationEnd clears it.
        AnimationSet mAnimationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, xx, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, yy);

        float x = missionBg.getWidth() / 2;
        float y = missionBg.getWidth() / 2;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.45f, 1f, 0.45f, x, y);

        mAnimationSet.addAnimation(scaleAnimation);
        mAnimationSet.addAnimation(translateAnimation);
        mAnimationSet.setFillAfter(true);
        mAnimationSet.setDuration(500);

        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Once the shrink ends, the background is hidden and the collapsed state of code 5
                // is shown directly, without its pop-in animation. The heartbeat is then queued
                // for 1000 ms later.
                missionBg.clearAnimation();
                missionBg.setVisibility(INVISIBLE);
                missionSmall.setVisibility(VISIBLE);
                AuthUser authUser = app.getAuthModule().getAuthCache().getAuthUser();

                if (authUser != null) {
                    tvBlockChainTip.setVisibility(VISIBLE);
                    jumpingBeans = JumpingBeans.with(tvBlockChainTip).appendJumpingDots().build();
                } else {
                    tvBlockChainTip.setVisibility(GONE);
                }

                missionIcon.setVisibility(VISIBLE);
                sendEmptyMessageDelayed(4, 1000L);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The frame shrinks while showing the mission icon image; showGuide clears this image on
        // the next reveal.
        missionBg.setImageResource(R.drawable.mission_icon);
        missionBg.startAnimation(mAnimationSet);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (jumpingBeans != null) {
            jumpingBeans.stopJumping();
        }

    }

    @Override
    public void dispatchMessage(int resId) {

        // Only the block chain tip message is handled, which toggles the tip by login state as
        // code 5 does; other ids are ignored.
        switch (resId) {

            case R.id.msg_detail_block_chain_tip:

                AuthUser authUser = app.getAuthModule().getAuthCache().getAuthUser();

                if (authUser != null) {
                    tvBlockChainTip.setVisibility(VISIBLE);
                    jumpingBeans = JumpingBeans.with(tvBlockChainTip).appendJumpingDots().build();
                } else {
                    tvBlockChainTip.setVisibility(GONE);
                }

                break;

            default:

                break;
        }

    }


}
