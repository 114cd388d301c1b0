/*
 * Displays a related-news title row and passes clicks to the app's list operation control,
 * together with the task mark, the position given at construction and the current layout position.
 * bindData hides the title when it is empty and otherwise sets its relevance label and title
 * color.
 */
package com.dalneno.android.news.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.summary.RelevanceNewsSummary;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.TextSuffixAddImageView;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

/**
 * 相关新闻视图（直接跳转）
 */
public class RelevanceNewsSimpleViewHolder extends BaseViewHolder<NewsApplication> {

    @Bind(R.id.ly_relevance_news_container)
    LinearLayout lyRelevanceSimpleNews;

    @Bind(R.id.tv_relevance_title)
    TextSuffixAddImageView tvTitle;

    /**
     * Starts at -1 and is overwritten by the constructor. It is passed to handleItemClick
     * alongside getLayoutPosition, so the handler receives both positions.
     */
    public int position = -1;

    /**
     * 原子任务占位符
     */
    protected ATaskMark taskMark;

    private RelevanceNewsSummary summary;

    public RelevanceNewsSimpleViewHolder(View itemView, ATaskMark taskMark, int position) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.taskMark = taskMark;
        this.position = position;
    }

    @Override
    public void bindData(Object object) {
        summary = (RelevanceNewsSummary) object;
        // TextUtils.isEmpty treats both null and an empty string as empty. GONE removes the
        // title's layout space entirely.
        if (TextUtils.isEmpty(summary.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setRelevanceLabel(summary.getRelevanceType(), summary.getTitle());
            application.getMobManager().setTitleColor(summary, tvTitle);
        }
    }

    @OnClick(2131296830)
    void gotoDetail() {
        // canClick from BaseViewHolder gates the click; when it returns false the tap is ignored.
        if(!canClick()){
            return;
        }
        application.getListOperationControlUtil().handleItemClick(summary, taskMark, position, getLayoutPosition());
    }

}
