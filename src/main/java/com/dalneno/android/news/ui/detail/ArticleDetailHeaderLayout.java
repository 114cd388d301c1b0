/*
 * Builds the header of an article detail page. It shows either the page URL in an edit bar with a
 * transcode toggle or a news-source row, plus a subscribe control. The constructor inflates the
 * layout. setArticle binds the views, stores the article, picks the header mode and hands the
 * article to the subscribe view, then marks the header as bound. dispatchMessage ignores messages
 * until that flag is set. After that it sends transcode icon changes to the edit bar and subscribe
 * show, hide and refresh messages to the subscribe view.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.SubscribeView;
import com.dalneno.android.news.ui.view.TransCodeEditText;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class ArticleDetailHeaderLayout extends CommonInfoView<NewsApplication> {

    @Bind(R.id.toolbar_edit)
    TransCodeEditText editView;

    @Bind(R.id.toolbar_source_news)
    Button tvSourceNews;

    @Bind(R.id.news_detail_subscribe_view)
    SubscribeView subscribeView;

    @Bind(R.id.head_news_source)
    LinearLayout lyNewsSource;

    private ArticleNewsDetail articleDetail;

    /**
     * Set only at the end of setArticle, so dispatchMessage never touches editView or
     * subscribeView before they are bound and filled.
     */
    private boolean bound = false;

    public ArticleDetailHeaderLayout(Context context) {
        this(context, null);
    }

    public ArticleDetailHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleDetailHeaderLayout(Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating here means the child views already exist when setArticle binds them.
        setContentLayout(R.layout.common_details_head);
    }

    public void setArticle(ArticleNewsDetail articleDetail, ATaskMark taskMark, int textAdapterMode) {

        // Binding is deferred to this point, so every field annotated with @Bind stays null until
        // the first setArticle call.
        ButterKnife.bind(this);

        this.articleDetail = articleDetail;
        // setHeaderMode reads articleDetail, so the assignment above must come first.
        setHeaderMode(textAdapterMode);

        this.subscribeView.bindData(getContext(), articleDetail, taskMark);

        bound = true;
    }

    @Override
    public void onResume() {
        // onResume can arrive before setArticle, while subscribeView is still unbound.
        if (subscribeView != null) {
            subscribeView.onResume();
        }
    }

    @Override
    public void dispatchMessage(int msg_id) {

        if (!bound) {
            return;
        }

        switch (msg_id) {
            // The web-page message passes false to the edit bar's transcode button, and the
            // transcoded-page message passes true.
            case R.id.msg_change_header_to_web_page_icon:
                editView.updateTransCodeButton(false);
                break;
            case R.id.msg_change_header_to_trans_code_page_icon:
                editView.updateTransCodeButton(true);
                break;
            case R.id.msg_news_subscribe_view_show_view:
            case R.id.msg_news_subscribe_view_hide_view:
                subscribeView.dispatchMessage(msg_id);
                break;
            case R.id.msg_news_subscribe_view_refresh_button:
                subscribeView.dispatchMessage(R.id.msg_news_subscribe_view_refresh_button);
                break;
            default:
                ;
        }

    }

    // 1: web page, 2: news source, 3: transcoded page
    protected void setHeaderMode(int mode) {

        // Any mode other than 2 or 3, including 1 and unknown values such as 0, falls back to the
        // web-page header.
        switch (mode) {
            case 1:
                showWebPage();
                break;
            case 2:
                showNewsSource();
                break;
            case 3:
                showTransCode();
                break;
            default:
                showWebPage();
        }
    }

    private void showNewsSource() {

        // An article without a news source gets an empty name instead of a null dereference.
        String source_news = articleDetail.getNewsSource() != null ? articleDetail.getNewsSource().getName() : "";
        lyNewsSource.setVisibility(View.VISIBLE);
        editView.setTransCodeShowStatus(false);
        editView.setVisibility(View.GONE);
        tvSourceNews.setText(source_news);
        tvSourceNews.setVisibility(View.GONE);

    }

    private void showWebPage() {
        lyNewsSource.setVisibility(View.GONE);
        editView.setVisibility(View.VISIBLE);
        editView.setTransCodeShowStatus(false);
        // Web-page mode hides the transcode control. showTransCode turns the show status on but
        // leaves that control's visibility as an earlier mode set it.
        editView.setTransCodeVisible(false);
        editView.setEtWebUrl(articleDetail.getPageUrl());
        editView.postInvalidate();
    }

    private void showTransCode() {
        lyNewsSource.setVisibility(View.GONE);
        editView.setEtWebUrl(articleDetail.getPageUrl());
        editView.setVisibility(View.VISIBLE);
        editView.setTransCodeShowStatus(true);
    }

}
