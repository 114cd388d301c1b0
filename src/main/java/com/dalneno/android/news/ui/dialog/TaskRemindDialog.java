package com.dalneno.android.news.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;

/**
 * The timed task's dialog: the award just earned, or, grayed, the time left until the next one
 * (the host updates it every second).
 */
public class TaskRemindDialog extends BaseDialog<TaskRemindDialog> {

    @Bind(R.id.tv_task_title)
    TextView tvTitle;
    @Bind(R.id.tv_task_award)
    TextView tvAward;

    private MissionItem missionItem;
    private boolean grayed;
    private String awardText;
    private DismissListener dismissListener;

    /**
     * Told when the dialog has closed, whichever way.
     */
    public interface DismissListener {
        void onDismissed();
    }

    public TaskRemindDialog(Context context) {
        super(context);
    }

    public void setMissionItem(MissionItem missionItem) {
        this.missionItem = missionItem;
    }

    public void setGrayed(boolean grayed) {
        this.grayed = grayed;
    }

    /**
     * The text in place of the mission's award, set before the dialog shows.
     */
    public void setAwardText(String awardText) {
        this.awardText = awardText;
    }

    /**
     * Changes the award text of the showing dialog.
     */
    public void updateAwardText(String awardText) {
        this.awardText = awardText;
        if (tvAward != null) {
            tvAward.setText(awardText);
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.dialog_task_remind, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initViews() {
        tvTitle.setText(missionItem.getName());
        tvAward.setText(awardText != null ? awardText
                : context.getString(R.string.user_money_format, missionItem.getRewardCoins()));
        tvAward.setTextColor(ContextCompat.getColor(context, grayed ? R.color.common_gray : R.color.common_red2));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
            }
        });
    }

    @OnClick({R.id.btn_task_ok, R.id.layout})
    void close() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ButterKnife.unbind(this);
    }
}
