/*
 * Hosts a MissionFragment under a toolbar titled with the mission string. onCreate copies the
 * "sign_in" intent flag into the fragment's arguments, and the fragment is added to content_layout
 * only on a fresh start. A back press first offers the event to a BackHandleFragment found in
 * main_container. If that fragment does not consume it, the activity pops one back-stack entry or,
 * with an empty stack, finishes.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.fragment.MissionFragment;
import com.dalneno.base.android.ui.fragments.BackHandleFragment;
import com.dalneno.base.android.ui.fragments.FragmentCallback;

public class MissionCenterActivity extends SwipeBackLayoutBase implements FragmentCallback {

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;

    private FragmentManager fragmentManager2;
    private BackHandleFragment backHandleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mission_center);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.me_mission);

        // Defaults to false when the launching intent carries no "sign_in" extra.
        boolean signIn = getIntent().getBooleanExtra("sign_in", false);
        fragmentManager2 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        MissionFragment missionFragment = new MissionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("sign_in", signIn);
        missionFragment.setArguments(bundle);
        // Runs only on the first onCreate; a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.content_layout, missionFragment);
            fragmentTransaction.commit();
        }
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // backHandleFragment is replaced only when the lookup returns a BackHandleFragment, so a
        // null or different result leaves any earlier one in place.
        onFragmentChanged(getSupportFragmentManager().findFragmentById(R.id.main_container));
        // 让fragment优先处理返回事件
        if (backHandleFragment == null || !backHandleFragment.onBackPressed()) {
            // With no back-stack entries the activity finishes; with one or more, only the top
            // entry is popped.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                fragmentManager2.popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onFragmentChanged(Fragment currentFragment) {
        if (currentFragment instanceof BackHandleFragment) {
            this.backHandleFragment = (BackHandleFragment) currentFragment;
        }
    }
}
