/*
 * Shows a dislike popup anchored near a news item. It lists report reasons from the cloud config
 * in a two-column grid headed by a title row. The constructor copies the shield reasons and
 * inserts a title-only bean at index 0. show builds the PopupWindow lazily, fades or masks the
 * current activity through setWindowAlpha, and places the popup above or below the anchor. Tapping
 * a reason posts a delete message to the application, records the news id, reports the dislike and
 * logs an analytics event by source. Any tap then calls hide, which dismisses the popup and
 * removes the mask.
 */
package com.dalneno.android.news.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.ContentBean;
import com.dalneno.android.contentsdk.task.mark.DislikeReportTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.view.SpaceItemDecoration;
import com.dalneno.base.android.ui.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The mask view registers this object as its click listener, so tapping the dimmed area closes the
 * popup.
 */
public class DislikePopup implements View.OnClickListener {

    private Context context;
    private BaseNewsItem newsItem;
    private NewsApplication app;
    private View anchorView;
    private PopupWindow popupWindow;
    private ImageView maskView;
    /**
     * List position of the news item, sent as arg1 of the delete message.
     */
    private int position;
    /**
     * Selects which analytics event ids are logged. -1 matches no case, so nothing is recorded.
     */
    public int source = -1;
    /**
     * After construction, index 0 holds the header bean and the following indexes hold the cloud
     * config's shield reasons in order.
     */
    private List<ContentBean> reportItems;

    public DislikePopup(Context context, BaseNewsItem newsItem, int position, View anchorView, int source) {
        this.context = context;
        this.newsItem = newsItem;
        this.anchorView = anchorView;
        this.position = position;
        this.source = source;
        app = (NewsApplication) NewsApplication.getInstance();

        reportItems = new ArrayList<>();
        // The reasons are copied into a new list, so inserting the header here and clearing in
        // release leave the cached config list unchanged.
        reportItems.addAll(app.getContentModule().getCloudConfigCache().getConfig().getShieldInfoList());
        ContentBean bean = new ContentBean();
        bean.setTitle(context.getString(R.string.accurate_shield));
        reportItems.add(0, bean);
    }

    private void initPopup() {
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(context, 10.0f);
        spaceItemDecoration.setType(1);
        View popupView = View.inflate(context, R.layout.ui_popupwindow, null);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerview_report);
        // Two columns; ReportAdapter's span lookup stretches the header row across both.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(spaceItemDecoration);
        recyclerView.setAdapter(new ReportAdapter());

        // Width is the screen width minus 32dp, and showPopupLocated uses a 16dp x offset, leaving
        // equal 16dp margins. For example, a 1080px screen at density 3 gives 984px at x=48. The
        // final true makes the popup focusable.
        popupWindow = new PopupWindow(popupView, DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 32.0f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs on every dismissal, including outside touches and back. Alpha 1 removes the mask or
        // restores the window alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    /**
     * Works on the window from app.getMWindowToken(), not on context, and does nothing if that is
     * not an Activity. For SplashActivity the whole window's alpha changes. Other activities
     * instead get a black ImageView of the given alpha laid over their content, removed again when
     * alpha is 1 or more.
     */
    private void setWindowAlpha(float alpha) {
        if (app.getMWindowToken() instanceof Activity) {
            Activity activity = (Activity) app.getMWindowToken();
            if (activity instanceof SplashActivity) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = alpha;
                activity.getWindow().setAttributes(lp);
            } else {
                if (alpha < 1f) {
                    // Each call below 1 adds a fresh mask and overwrites maskView. Clicks on it
                    // reach this class's onClick.
                    maskView = new ImageView(activity);
                    maskView.setBackgroundResource(android.R.color.black);
                    maskView.setAlpha(alpha);
                    activity.getWindow().addContentView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    maskView.setOnClickListener(this);
                } else {
                    removeMask();
                }
            }
        }
    }

    private class ReportAdapter extends RecyclerView.Adapter {
        /**
         * Position 0 is the header and gets type 1; every other row keeps the default type.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {//title
                return 1;
            } else {
                return super.getItemViewType(position);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        try {
                            return getItemViewType(position) == 1 ? gridManager.getSpanCount()
                                    : 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 1;
                        }
                    }
                });
            }
        }

        @Override
        public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout params from the item root are not applied.
            View itemView = View.inflate(context, R.layout.item_report, null);
            return new ReportViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ReportViewHolder viewHolder = (ReportViewHolder) holder;
            bindItem(viewHolder, position);
        }

        public void bindItem(final ReportViewHolder viewHolder, final int position) {
            final ContentBean item = reportItems.get(position);
            // A bean whose getPosition() is 1 gets the highlighted dislike background with white
            // text, others the plain one with black text. An empty title then replaces the
            // background with white.
            if (item.getPosition() == 1) {
                viewHolder.label.setBackgroundResource(R.drawable.item_report_dislike_bg);
                viewHolder.label.setTextColor(context.getResources().getColor(R.color.common_white));
            } else {
                viewHolder.label.setBackgroundResource(R.drawable.item_report_bg);
                viewHolder.label.setTextColor(context.getResources().getColor(R.color.common_black));
            }
            if (TextUtils.isEmpty(item.getTitle())) {
                viewHolder.label.setBackgroundResource(R.drawable.white);
            }
            viewHolder.label.setText(item.getTitle());
            viewHolder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header row only closes the popup; every other row reports before
                    // closing.
                    if (position != 0) {
                        if (newsItem != null) {
                            // obj carries the item id, arg1 the list position and the bundle the
                            // whole bean under "bean", for app.handleMobMessage.
                            Message msg = new Message();
                            msg.obj = newsItem.getId();
                            msg.what = R.id.msg_news_delete_dislike_item;
                            msg.arg1 = DislikePopup.this.position;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", newsItem);
                            msg.setData(bundle);
                            app.handleMobMessage(msg);
                            //更新已删除资讯id
                            app.getContentModule().getNewsContentSharedPrefManager().putString(String.valueOf(newsItem.getNewsId()), String.valueOf(newsItem.getNewsId()));

                            // A task mark is fetched per news id from the pool and passed with the
                            // chosen reason and the item to reportDislike.
                            DislikeReportTaskMark dislikeReportTaskMark = app.getContentModule().getNewsTaskMarkPool().getDislikeReportTaskMark(newsItem.getNewsId());
                            app.getContentModule().getNewsServiceWrapper().reportDislike(null, dislikeReportTaskMark, item, newsItem);

                            // Sources 1–5 and 301 log 500020, and sources 8–11 and 201 log 300020.
                            // Any other source logs nothing.
                            switch (source) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 301:
                                    app.recordGA(500020);
                                    break;
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 201:
                                    app.recordGA(300020);
                                    break;
                            }
                        }
                    }
                    // Runs for the header and for reasons alike, so every tap closes the popup.
                    hide();
                }
            });
            // Header styling runs last so it overrides the color and background chosen above for
            // position 0.
            if (position == 0) {
                viewHolder.label.setTextSize(14f);
                viewHolder.label.setTextColor(context.getResources().getColor(R.color.common_gray2));
                viewHolder.label.setBackgroundResource(R.drawable.white);
            }
        }

        @Override
        public int getItemCount() {
            return reportItems.size();
        }

    }

    private static class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public ReportViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_report_item);
        }
    }


    /**
     * Example: an anchor at y=1500 on a 1920px screen lies in the lower half. The content is
     * measured unbounded (measure(0,0)), and the popup is placed so its bottom sits 4dp below the
     * anchor's top: y = 1500 − height + 4dp. An anchor in the upper half instead starts the popup
     * at the anchor's bottom minus 12dp. x is always 16dp.
     */
    private void showPopupLocated() {
        int location[] = new int[2];
        anchorView.getLocationOnScreen(location);
        int xOffset = DensityUtil.dip2px(context, 16.0f);
        int yOffset;
        if (location[1] > DensityUtil.getScreenHeight(context) / 2) {
            popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Right);
            popupWindow.getContentView().measure(0, 0);
            int height = popupWindow.getContentView().getMeasuredHeight();
            yOffset = location[1] - height + DensityUtil.dip2px(context, 4.0f);
        } else {
            popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
            yOffset = location[1] + anchorView.getMeasuredHeight() - DensityUtil.dip2px(context, 12.0f);
        }
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset, yOffset);

        // 按来源统计弹出事件
        switch (source) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 301:
                app.recordGA(500019);
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 201:
                app.recordGA(300019);
                break;
        }
    }


    /**
     * Skipped for a null context, a finishing Activity, or a popup already showing. The window is
     * built when missing. hide nulls it only after dismissing it, so a popup closed by an outside
     * touch stays built and is reused here.
     */
    public void show() {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) return;
        }

        if (popupWindow == null) {
            initPopup();
        }

        if (popupWindow.isShowing()) return;

        // Masks the screen before the popup appears. The dismiss listener undoes this.
        setWindowAlpha(0.33f);
        showPopupLocated();
    }

    public void hide() {
        // Dismissing triggers the onDismiss listener, which removes the mask. The explicit
        // removeMask below covers the case where the popup was not showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        removeMask();
    }

    /**
     * If removal throws, for example when the mask has no parent, the mask is hidden instead.
     * Either way the reference is dropped, so a second call does nothing.
     */
    private void removeMask() {
        if (maskView != null) {
            try {
                ((ViewGroup) maskView.getParent()).removeView(maskView);
            } catch (Exception e) {
                maskView.setVisibility(View.GONE);
                e.printStackTrace();
            } finally {
                maskView = null;
            }
        }
    }

    /**
     * 解除引用
     */
    public void release() {
        // Hides first so the mask is taken off the activity, then empties the reason list the
        // adapter reads from.
        hide();
        reportItems.clear();
    }

    @Override
    public void onClick(View v) {
        hide();
    }

}
