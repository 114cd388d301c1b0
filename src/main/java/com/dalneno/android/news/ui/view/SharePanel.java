/*
 * Builds a grid of share targets into a caller's ViewGroup. One shared instance keeps the context,
 * the click listener and the mode flags between uses. showPanel picks items from which apps
 * ApkInstaller reports as installed, plus simpleMode, contentType and reportHidden.
 * createShareItem creates each item, and addItemToRows puts it in the first of three rows holding
 * fewer than minItemsPerRow children. addRowToGroup then pads each non-empty row with blank
 * spacers to the same count and attaches it, so a short last row lines up with the full ones. Set
 * the listener and flags before showPanel, because items only receive the listener when they are
 * created.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.android.busybox.ui.util.ApkInstaller;
import com.dalneno.android.news.R;

/**
 * 分享面板
 */
public class SharePanel {
    /**
     * When true, showPanel skips the first pair of items. It also shows the copy-link item only
     * when the package checked for that pair is not installed.
     */
    public boolean simpleMode;
    private Context context;
    private static SharePanel instance;
    private View.OnClickListener itemClickListener;
    private boolean reportHidden;

    private int contentType;

    /**
     * Number of cells per row, and the fill level at which addItemToRows moves on to the next row.
     */
    private int minItemsPerRow = 4;

    private SharePanel(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The shared instance uses the Context passed in the latest call. The flags
     * and listener also carry over between uses until they are set again.
     */
    public static SharePanel getInstance(Context context) {
        // Created lazily on first use, without synchronization.
        if (instance == null) {
            instance = new SharePanel(context);
        } else {
            // On reuse the context is replaced, so showPanel builds its views with the most recent
            // caller's context.
            instance.context = context;
        }
        return instance;
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }


    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setReportHidden(boolean reportHidden) {
        this.reportHidden = reportHidden;
    }

    public void showPanel(ViewGroup rootView, int margin) {
        LinearLayout layoutRow1, layoutRow2, layoutRow3;
        layoutRow1 = new LinearLayout(context);
        LinearLayout.LayoutParams row1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutRow2 = new LinearLayout(context);
        LinearLayout.LayoutParams row2LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutRow3 = new LinearLayout(context);
        LinearLayout.LayoutParams row3LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the second row gets a top margin, converted from dp to pixels; for example, margin
        // 10 at density 3 gives 30px.
        row2LayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, context.getResources().getDisplayMetrics());

        // 微信已安装时添加微信朋友圈和微信
        if (ApkInstaller.getInstance().isInstalled(context, "com.tencent.mm") && !simpleMode) {
            //添加微信朋友圈
            View shareItemView = createShareItem(R.drawable.wechatmoments, context.getResources().getString(R.string.share_bottom_dialog_wx_moment), R.id.share_bottom_wx_moment);
            // Items land in the order they are added, so the order of these blocks is the
            // on-screen order.
            addItemToRows(layoutRow1, layoutRow2, layoutRow3, shareItemView);
            //添加微信
            shareItemView = createShareItem(R.drawable.wechat, context.getResources().getString(R.string.share_bottom_dialog_wx), R.id.share_bottom_wx);
            addItemToRows(layoutRow1, layoutRow2, layoutRow3, shareItemView);

        }
        //有新浪微博app，才显示微博
        if (ApkInstaller.getInstance().isInstalled(context, "com.sina.weibo")) {
            //添加新浪微博
            View shareItemView = createShareItem(R.drawable.sinaweibo, context.getResources().getString(R.string.share_bottom_dialog_wb), R.id.share_bottom_wb);
            addItemToRows(layoutRow1, layoutRow2, layoutRow3, shareItemView);
        }

        // The pair is added if any one of these package names is installed.
        if (ApkInstaller.getInstance().isAnyInstalled(context, new String[]{"com.tencent.mobileqq", "com.tencent.mobileqqi", "com.tencent.qqlite", "com.tencent.minihd.qq", "com.tencent.tim"})) {
            // 添加qq
            View shareItemView = createShareItem(R.drawable.qq, context.getResources().getString(R.string.share_bottom_dialog_qq), R.id.share_bottom_qq);
            addItemToRows(layoutRow1, layoutRow2, layoutRow3, shareItemView);


            //添加qq空间
            shareItemView = createShareItem(R.drawable.qzone, context.getResources().getString(R.string.share_bottom_dialog_qq_zone), R.id.share_bottom_qq_zone);
            addItemToRows(layoutRow1, layoutRow2, layoutRow3, shareItemView);
        }

        //添加复制链接
        if (!simpleMode){
            // In full mode copy-link is always added; the else branch adds it in simple mode only
            // when that first package is absent.
            View shareItemView = createShareItem(R.drawable.share_bottom_dialog_link, context.getResources().getString(R.string.share_bottom_dialog_link), R.id.share_bottom_link);
            addItemToRows(layoutRow1, layoutRow2, layoutRow3, shareItemView);
        } else if (!ApkInstaller.getInstance().isInstalled(context, "com.tencent.mm")){
            View shareItemView = createShareItem(R.drawable.share_bottom_dialog_link, context.getResources().getString(R.string.share_bottom_dialog_link), R.id.share_bottom_link);
            addItemToRows(layoutRow1, layoutRow2, layoutRow3, shareItemView);
        }

        //添加保存按钮
        if (this.contentType != 6) {
            // The save item appears only for contentType 5 or 11. The enclosing check skips this
            // whole block, including the report items, for contentType 6.
            if (this.contentType == 5 || this.contentType == 11) {
                View shareItemView = createShareItem(R.drawable.share_bottom_dialog_download, context.getResources().getString(R.string.share_bottom_dialog_save), R.id.share_bottom_save);
                addItemToRows(layoutRow1, layoutRow2, layoutRow3, shareItemView);
            }
            if (!reportHidden) {
                //添加举报和版权投诉
                View shareItemView = createShareItem(R.drawable.share_bottom_dialog_report, context.getResources().getString(R.string.share_bottom_dialog_report), R.id.share_bottom_report);
                addItemToRows(layoutRow1, layoutRow2, layoutRow3, shareItemView);

                shareItemView = createShareItem(R.drawable.share_bottom_dialog_copyright, context.getResources().getString(R.string.share_bottom_dialog_copyright), R.id.share_bottom_copyright);
                addItemToRows(layoutRow1, layoutRow2, layoutRow3, shareItemView);
            }
        }

        // At most nine items can be added above (2+1+2+1+1+2), so with four per row the third row
        // holds at most one.
        addRowToGroup(rootView, layoutRow1, row1LayoutParams);
        addRowToGroup(rootView, layoutRow2, row2LayoutParams);
        addRowToGroup(rootView, layoutRow3, row3LayoutParams);
    }

    private void addRowToGroup(ViewGroup rootView, LinearLayout layoutRow, LinearLayout.LayoutParams llpRows) {
        // Rows with no children are never attached; three items, for example, give one row only.
        int childCount = layoutRow.getChildCount();
        if (childCount > 0) {
            if (childCount < minItemsPerRow) {
                // A row holding one item gets three blank TextViews. Each has weight 1, like the
                // items, so every cell takes a quarter of the width, as in full rows.
                int spaceCount = minItemsPerRow - childCount;
                for (int i = 0; i < spaceCount; i++) {
                    TextView textView = new TextView(context);
                    // These sizes are in pixels and set the spacer's own size; the weighted layout
                    // params share the row width.
                    textView.setWidth(50);
                    textView.setHeight(50);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    layoutRow.addView(textView, layoutParams);
                }
            }
            rootView.addView(layoutRow, llpRows);
        }
    }

    private View createShareItem(int iconId, String text, int id) {
        ShareItemView shareItemView = new ShareItemView(context);
        shareItemView.setShareItem(iconId, text, id);
        // The listener is captured when the item is created, so setting it after showPanel does
        // not affect items already built.
        if (itemClickListener != null) {
            shareItemView.setOnClickListener(itemClickListener);
        }
        return shareItemView;
    }

    private void addItemToRows(LinearLayout layoutRow1, LinearLayout layoutRow2, LinearLayout layoutRow3, View shareItemView) {
        // The third row takes every item once rows one and two each hold minItemsPerRow; it has no
        // limit of its own.
        if (layoutRow1.getChildCount() >= minItemsPerRow) {
            if (layoutRow2.getChildCount() >= minItemsPerRow) {
                addItemToRow(layoutRow3, shareItemView);
            } else {
                addItemToRow(layoutRow2, shareItemView);
            }
        } else {
            addItemToRow(layoutRow1, shareItemView);
        }
    }

    private void addItemToRow(LinearLayout layoutRow, View shareItemView) {
        // Weight 1 on each child splits the row width equally among items and spacers.
        LinearLayout.LayoutParams llpShareItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutRow.addView(shareItemView, llpShareItem);
    }
}
