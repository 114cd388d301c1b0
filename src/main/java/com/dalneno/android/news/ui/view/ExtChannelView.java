package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * Link under a detail to the channel the news belongs to (its ext channel). It is hidden when
 * the detail has none; a tap opens that channel's news list, which reads the channel back from
 * the cached detail (path from_news_detail).
 */
public class ExtChannelView extends CommonInfoView<NewsApplication> {

    @Bind(R.id.ext_channel_name)
    TextView channelName;

    private BaseNewsItem detail;
    private ATaskMark taskMark;

    public ExtChannelView(Context context) {
        this(context, null);
    }

    public ExtChannelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtChannelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentLayout(R.layout.view_ext_channel);
        ButterKnife.bind(this);
    }

    /**
     * @param taskMark the mark the detail was fetched with; it selects the detail's extra
     */
    public void bindData(BaseNewsItem detail, ATaskMark taskMark) {
        this.detail = detail;
        this.taskMark = taskMark;
        NewsChannel channel = detail == null ? null : detail.getExtChannel();
        if (channel == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        channelName.setText(getResources().getString(R.string.ext_channel_more, channel.getName()));
    }

    @OnClick(R.id.ext_channel_name)
    void openChannel() {
        if (detail != null && detail.getExtChannel() != null) {
            NewsNavigator.openChannelFromItem(detail, taskMark, "from_news_detail");
        }
    }
}
