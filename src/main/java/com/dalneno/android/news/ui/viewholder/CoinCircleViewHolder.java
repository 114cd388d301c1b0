/*
 * Fills one coin-circle post row from a CoinCircleItem and handles its praise and expand clicks.
 * bindData stores the item and sets the name, time, praise state, collapsible text, image grid and
 * round avatar; expand and resetState then use that stored item, so they rely on bindData having
 * run. A praise click checks login and any earlier like, then submits a request with this holder
 * as listener and files the item under the request's task mark. receiveResult takes the item back
 * out, updates it, and redraws only if the holder still shows it.
 */
package com.dalneno.android.news.ui.viewholder;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.CoinCircleItem;
import com.dalneno.android.news.callback.ICallback;
import com.dalneno.android.news.task.mark.SubmitCoinCirclePraiseTaskMark;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.view.ninegrid.NineGridWeiboLayout;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.glide.GlideCircleTransform;
import com.dalneno.base.android.ui.view.textview.SimperExpandTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [金币圈信息列表item处理器]<br/>
 */
public class CoinCircleViewHolder extends BaseViewHolder<NewsApplication> implements TaskResultListener {

    /**
     * The post each pending praise was sent for, as the holder may show another post by the time
     * the result comes.
     */
    private final Map<ATaskMark, CoinCircleItem> praisingItems = new HashMap<ATaskMark, CoinCircleItem>();

    @Bind(R.id.iv_avatar)
    ImageView iviAvatar;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_content)
    SimperExpandTextView tvContent;
    @Bind(R.id.tv_expand)
    TextView tvContentExpand;
    @Bind(R.id.layout_nine_grid)
    NineGridWeiboLayout nineGridWeiboLayout;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.layout_praise)
    LinearLayout lyPraise;
    @Bind(R.id.iv_coin_praise)
    ImageView ivCoinPraise;
    @Bind(R.id.tv_coin_praise_num)
    TextView tvCoinPraiseNum;
    private CoinCircleItem coinCircleItem;

    public CoinCircleViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }


    @Override
    public void bindData(Object object) {
        coinCircleItem = (CoinCircleItem) object;
        tvUserName.setText(coinCircleItem.getSocialInfoBean().getNickName());
        tvTime.setText(coinCircleItem.getPublishShowTime());
        updatePraiseView();
        if (!TextUtils.isEmpty(coinCircleItem.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setMaxLineCount(6);
            // The item's own expand flag is passed, so a row keeps its expanded or collapsed state
            // across rebinding. The listener shows the toggle label with the text for the current
            // state, and hides it on onNoOverflow.
            tvContent.setContent(coinCircleItem.getContent().trim(), coinCircleItem.isExpand(), new SimperExpandTextView.ExpandStateListener() {
                @Override
                public void onExpanded() {
                    application.recordGA(700057);
                    tvContentExpand.setVisibility(View.VISIBLE);
                    tvContentExpand.setText(application.getString(R.string.association_expand_part_option));
                    tvContentExpand.postInvalidate();
                }
                @Override
                public void onCollapsed() {
                    application.recordGA(700058);
                    tvContentExpand.setVisibility(View.VISIBLE);
                    tvContentExpand.setText(application.getString(R.string.association_expand_all_option));
                    tvContentExpand.postInvalidate();
                }
                @Override
                public void onNoOverflow() {
                    tvContentExpand.setVisibility(View.GONE);
                    tvContentExpand.postInvalidate();
                }
            });
        }
        else {
            tvContent.setVisibility(View.GONE);
            tvContentExpand.setVisibility(View.GONE);
        }
        List<GalleryItem> imgs = coinCircleItem.getImgList();
        // The grid shows only for a non-null, non-empty image list. Its callback calls recordGA
        // whatever action it reports.
        if (imgs != null && imgs.size() > 0) {
            nineGridWeiboLayout.setVisibility(View.VISIBLE);
            nineGridWeiboLayout.setUrlList(imgs);
            nineGridWeiboLayout.setCallback(new ICallback() {
                @Override
                public void callBack(int action, Object value) {
                    application.recordGA(700061);
                }
            });
        }
        else {
            nineGridWeiboLayout.setVisibility(View.GONE);
        }
        Glide.with(application).load(coinCircleItem.getSocialInfoBean().getAvaterUrl()).centerCrop()
                .bitmapTransform(new Transformation[]{new GlideCircleTransform(application)})
                .placeholder(R.drawable.icon_comment_person_default_pic)
                .error(R.drawable.icon_comment_person_default_pic)
                .dontAnimate()
                .into(iviAvatar);
    }

    /**
     * Redraws praise state from the bound item: the selected icon when isLike is true, and the
     * count as text, with 0 shown as an empty string (3 shows "3", 0 shows nothing). Before the
     * first bind it does nothing.
     */
    private void updatePraiseView() {
        if (coinCircleItem == null) {
            return;
        }
        int resId = coinCircleItem.isLike() ? R.drawable.icon_coin_circle_praise_select : R.drawable.icon_coin_circle_praise;
        ivCoinPraise.setImageResource(resId);
        tvCoinPraiseNum.setText(coinCircleItem.getPraiseNum() == 0 ? "" : coinCircleItem.getPraiseNum() + "");
        ivCoinPraise.postInvalidate();
        tvContentExpand.postInvalidate();
    }

    @OnClick(R.id.layout_praise)
    void layoutPraise() {
        if (coinCircleItem == null) {
            return;
        }
        // not logged in: log in first, then repeat the click
        if (application.getAuthModule().getAuthCache().getAuthUser() == null) {
            NewsNavigator.openLoginWithCallback(new ICallback() {
                @Override
                public void callBack(int action, Object value) {
                    // performClick goes through the debounced listener back into layoutPraise, so
                    // the praise is attempted again once the login flow calls back.
                    lyPraise.performClick();
                }
            });
            return;
        }
        // A post that is already liked gets only a toast; no second request is sent.
        if (coinCircleItem.isLike()) {
            ToastUtil.show(application, R.string.association_praise_repetition_action);
            return;
        }
        application.recordGA(700059);
        SubmitCoinCirclePraiseTaskMark taskMark = application.getNewsTaskMarkPool().submitCoinCirclePraiseTaskMark(coinCircleItem.getNewsId(), 2);
        // The item is recorded before the request goes out, so receiveResult can find the post the
        // request was for even if the holder is rebound in the meantime.
        praisingItems.put(taskMark, coinCircleItem);
        application.getServiceWrapper().submitCoinCirclePraise(this, taskMark, coinCircleItem.getNewsId(), 2, coinCircleItem.getSocialInfoBean().getAccount());
    }

    /**
     * Flips the item's expand flag and passes the new state to the text view. Only on collapse is
     * a message sent, with this row's adapter position in obj. coinCircleItem is used without a
     * null check, so a bound item is required.
     */
    @OnClick(R.id.tv_expand)
    void expand() {
        coinCircleItem.setExpand(!coinCircleItem.isExpand());
        tvContent.setChanged(coinCircleItem.isExpand());
        if (!coinCircleItem.isExpand()) {
            Message msg = Message.obtain();
            msg.what = R.id.msg_coin_circle_scroll_to_current_position;
            msg.obj = getAdapterPosition();
            sendMessage(msg);
        }
    }

    /**
     * Collapses the bound item's text so the next bind shows it collapsed. Like expand, this
     * assumes bindData has run.
     */
    @Override
    public void resetState() {
        coinCircleItem.setExpand(false);
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
    }

    /**
     * Handles praise results only, and removes the entry whatever the status, so the map holds
     * only pending requests. With status 0 and a known item, the count rises by one (4 becomes 5)
     * and the like flag is set. The views are redrawn only if that item is still bound; otherwise
     * the change shows at its next bind. With status 2 the exception's message is toasted.
     */
    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object result) {
        if (taskMark instanceof SubmitCoinCirclePraiseTaskMark) {
            CoinCircleItem item = praisingItems.remove(taskMark);
            if (taskMark.getTaskStatus() == 0 && item != null) {
                item.setPraiseNum(item.getPraiseNum() + 1);
                item.setLike(true);
                if (item == coinCircleItem) {
                    updatePraiseView();
                }
            } else if (taskMark.getTaskStatus() == 2) {
                ToastUtil.show(application, e.getExMessage());
            }
        }
    }
}
