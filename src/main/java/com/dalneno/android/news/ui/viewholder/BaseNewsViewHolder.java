/*
 * Base holder for news list rows. bind casts the incoming object and runs bindData, which stores
 * the item and then fills the container, delete button, title, title color, word tag, source, edit
 * summary and text mark in a fixed order. The delete button either posts a favourite-removal
 * message or opens a dislike popup, and that popup is released on recycle. Favourite edit mode is
 * a static flag on FavouriteListAdapter, shared by every holder and toggled through handleMessage.
 * Subclasses extend bindData and use the stored item, task mark and captured bottom padding.
 */
package com.dalneno.android.news.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsMark;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.FavouriteListAdapter;
import com.dalneno.android.news.ui.dialog.DislikePopup;
import com.dalneno.android.news.ui.view.NewsItemContainerView;
import com.dalneno.android.news.ui.view.TouchDelegateImageView;
import com.dalneno.android.news.util.NewsViewTypes;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.util.TextViewUtil;

public abstract class BaseNewsViewHolder<T extends BaseNewsItem> extends BaseViewHolder<NewsApplication> {

    @Bind(R.id.iv_delete)
    TouchDelegateImageView delete;
    @Bind(R.id.tv_title)
    TextView title;
    /**
     * These two views are looked up without ButterKnife, so layouts that lack them leave the
     * fields null; bindEditSummary checks for that.
     */
    TextView editSummaryView;
    TextView bannerMarkView;
    @Bind(R.id.word_tag)
    TextView wordTag;
    @Bind(R.id.tv_source)
    TextView source;
    @Bind(R.id.rl_news_container)
    ViewGroup newsContainer;
    @Bind(R.id.news_item_container_view)
    NewsItemContainerView newsItemContainerView;

    protected T newsItem;
    protected ATaskMark taskMark;
    protected int bottomPadding;
    public int viewType = -1;
    private DislikePopup menuDialog;

    public BaseNewsViewHolder(View itemView, ATaskMark taskMark, int viewType) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        editSummaryView = (TextView) itemView.findViewById(R.id.tv_edit_summary);
        bannerMarkView = (TextView) itemView.findViewById(R.id.tv_banner_mark);
        this.taskMark = taskMark;
        this.viewType = viewType;

        // Read once at construction so later padding changes don't feed back into it; subclasses
        // pass it on when they lay out extra content.
        if (newsContainer != null)
            bottomPadding = newsContainer.getPaddingBottom();
    }

    @OnClick(R.id.iv_delete)
    public void delete() {
        // Type 12 is the favourite list: removal goes out as a message carrying the item id, the
        // adapter position and the serialized item instead of opening a popup.
        if (viewType == 12) {
            Message msg = Message.obtain();
            msg.what = R.id.msg_news_favourite_delete_unlike_item;
            msg.obj = newsItem.getId();
            msg.arg1 = getAdapterPosition();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean",newsItem);
            msg.setData(bundle);
            sendMessage(msg);
        } else {
            // Any earlier popup is hidden and released before the new one is created, so each
            // holder keeps at most one alive.
            if (menuDialog != null) {
                menuDialog.hide();
                menuDialog.release();
                menuDialog = null;
            }
            menuDialog = new DislikePopup(context, newsItem, getAdapterPosition(), delete ,viewType);
            menuDialog.show();
        }
    }

    @Override
    public final void bind(Object data) {
        if (MobLog.DEBUG) {
            MobLog.printf("browser-holder", "%d bind data(%d),pos(%d)", taskMark.hashCode(),
                    data.hashCode(), getAdapterPosition());
        }
        // Unchecked cast; a wrong data type only surfaces as a ClassCastException when a subclass
        // uses the item.
        bindData((T) data);
    }

    public void bindData(T newsItem) {
        if (newsItem == null)
            return;
        this.newsItem = newsItem;
        bindContainer(context, this.newsItem, taskMark);
        updateDeleteButton();
        bindTitle();
        bindMobTitle();
        // Must run before bindSource, which reads the word tag's visibility to decide how to lay
        // out the source text.
        bindWordTag();
        bindSource();
        bindEditSummary();
        bindListOperation();
        // Both are called back to back on every bind, so the container receives a show followed at
        // once by a hide.
        onContainerShow();
        onContainerHide();
    }

    private void bindContainer(Context context, T item, ATaskMark taskMark) {
        newsItemContainerView.bind(
                context,
                item,
                taskMark
        );
    }

    private void updateDeleteButton() {
        if (NewsViewTypes.isDeletableType(viewType)) {
            // The button shows only for deletable types that are the favourite list while edit
            // mode is on; every other case hides it.
            if (viewType == 12 && FavouriteListAdapter.enabled) {
                delete.setImageResource(R.drawable.icon_favourite_delete);
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }
        }else {
            delete.setVisibility(View.GONE);
        }
    }

    protected void bindTitle() {
        if(TextUtils.isEmpty(newsItem.getTitle())) {
            title.setVisibility(View.GONE);
        }else {
            title.setVisibility(View.VISIBLE);
            title.setText(newsItem.getTitle());
        }
    }

    protected void bindMobTitle() {
        application.getMobManager().setTitleColor(newsItem, title);
    }

    private void bindWordTag() {
        NewsMark newsMark = newsItem.getMarkInfo();
        if (newsMark != null) {
            wordTag.setVisibility(View.VISIBLE);
            TextViewUtil.setLimitedText(wordTag, newsMark.getWordMark(), getSourceTagWidth());
            try {
                // The stored color has no hash, so FF0000 becomes #FF0000. A malformed color, or a
                // background that isn't a GradientDrawable, throws and hides the tag.
                int tagColor = Color.parseColor(new StringBuilder().append("#").append(newsMark.getWordColor()).toString());
                wordTag.setTextColor(tagColor);
                GradientDrawable gd = (GradientDrawable) wordTag.getBackground();
                gd.setStroke(application.getResources().
                        getInteger(R.integer.news_item_tag_stroke_width), tagColor);

            } catch (Exception e) {
                e.printStackTrace();
                wordTag.setVisibility(View.GONE);
            }
        } else {
            wordTag.setVisibility(View.GONE);
        }
    }

    private void bindSource() {
        NewsSource newsSource = newsItem.getNewsSource();
        // A null source hides the source view.
        if (newsSource == null) {
            source.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(newsSource.getName())) {
                source.setVisibility(View.GONE);
            } else {
                source.setVisibility(View.VISIBLE);
                TextViewUtil.setSourceText(source,
                        newsSource.getName(),
                        getSourceTagWidth(),
                        wordTag.getVisibility() == View.GONE);
            }
        }
    }

    private void bindEditSummary() {
        if (editSummaryView != null) {
            String summary = newsItem.getEditSummary();
            if (!TextUtils.isEmpty(summary)) {
                editSummaryView.setVisibility(View.VISIBLE);
                editSummaryView.setText(summary);
            } else {
                editSummaryView.setVisibility(View.GONE);
            }
        }

    }

    private void bindListOperation() {
        application.getListOperationControlUtil().bindTextMark(newsItem, bannerMarkView);
    }

    private void onContainerShow() {
        newsItemContainerView.onShow();
    }

    private void onContainerHide() {
        newsItemContainerView.onHide();
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        if (menuDialog != null) {
            menuDialog.hide();
            menuDialog.release();
            menuDialog = null;
        }
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
    }

    @OnClick(R.id.news_item_container_view)
    public void gotoDetail() {
        // Does nothing when canClick returns false; otherwise the click is handed on with the
        // layout position.
        if (!canClick())
            return;
        application.getListOperationControlUtil().handleItemClick(newsItem, taskMark, viewType, getLayoutPosition());
    }

    public T getNewsItem() {
        return newsItem;
    }

    public int getSourceTagWidth() {
        return application.getResources().getInteger(R.integer.news_item_source_wide);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Editing turns the static favourite flag on for every holder. This holder shows its
        // button now, and the others pick it up on their next bind through updateDeleteButton.
        // Cancel uses INVISIBLE, which keeps the space, unlike the GONE used during bind.
        if (msg.what ==  R.id.msg_news_favourite_mode_edit) {
            FavouriteListAdapter.enabled = true;
            delete.setVisibility(View.VISIBLE);
        } else if (msg.what == R.id.msg_news_favourite_model_cancel) {
            delete.setVisibility(View.INVISIBLE);
            FavouriteListAdapter.enabled = false;
        }
    }

}
