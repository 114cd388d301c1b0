/*
 * Shows a mission's name and its coin reward in a dialog that its OK button or a tap on its root
 * layout closes. setMissionItem must be called before initViews, which reads the mission without a
 * null check.
 */
package com.dalneno.android.news.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;

/**
 * Tells the user that today's sign-in (mission 1000001) is done and what it earned.
 */
public class SignInDialog extends BaseDialog<SignInDialog> {

    @Bind(R.id.tv_sign_in_title)
    TextView tvTitle;
    @Bind(R.id.tv_sign_in_award)
    TextView tvAward;

    private MissionItem missionItem;

    public SignInDialog(Context context) {
        super(context);
    }

    public void setMissionItem(MissionItem missionItem) {
        this.missionItem = missionItem;
    }

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.dialog_sign_in, null);
        // Binds the annotated fields to this inflated layout; until this runs, tvTitle and tvAward
        // are null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initViews() {
        tvTitle.setText(missionItem.getName());
        tvAward.setText(context.getString(R.string.user_money_format, missionItem.getRewardCoins()));
    }

    @OnClick({R.id.btn_sign_in_ok, R.id.layout})
    void close() {
        dismiss();
    }
}
