/*
 * Lays out gallery images as a grid of square cells, three cell widths plus two gaps per row.
 * computeGrid picks rows and columns from the item count. updateHeight writes the resulting height
 * into this view's own LayoutParams. Children are placed by calling layout() directly in
 * layoutChildren, not through onLayout. The first onLayout records the width and starts the first
 * build, and later setUrlList calls rebuild at once. Image loading, single-image sizing and clicks
 * are left to subclasses.
 */
package com.dalneno.android.news.ui.view.ninegrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.news.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public abstract class NineGridLayout extends ViewGroup {
    /**
     * 图片之间的间隙
     */
    private float spacing = 3f;// 图片之间的间隙
    private int rows; // 行
    private int columns;// 列
    /**
     * Set in onLayout as (width - 2 * spacing) / 3; for example, width 300 and spacing 3 give 98.
     */
    private int cellSize;// 每一个图片的大小
    private int width;
    /**
     * 是否显示全部图片
     */
    private boolean showAll = false;
    /**
     * 是否为首次布局
     */
    private boolean firstLayout = true;

    private List<GalleryItem> urlList = new ArrayList<GalleryItem>();// 图片地址

    protected Context context;

    public NineGridLayout(Context context) {
        super(context);
        init(context);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        // Read from index 0 of the styleable, with 3 as the default.
        spacing = a.getDimension(0, 3.0f);//组图间距
        a.recycle();

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // urlList is still the new empty list here, so a fresh view always starts GONE.
        if (countItems(urlList) == 0) {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A single item gets its height in layoutChildren or setImageSize, not here.
        if (countItems(urlList) > 1) {
            computeGrid(countItems(urlList));
            updateHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the size is taken here; children were already placed with their own layout() calls.
        width = r - l;
        cellSize = (int) ((width - spacing * 2) / 3);
        if (firstLayout) {
            refreshLayout();
            firstLayout = false;
        }
    }

    /**
     * This does not relayout; the new spacing applies at the next onLayout or rebuild.
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setIsShowAll(boolean isShowAll) {
        this.showAll = isShowAll;
    }

    /**
     * 添加一组图片
     */
    public void setUrlList(List<GalleryItem> urlList) {
        // A null or empty list hides the view and keeps the previous items.
        if (countItems(urlList) == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        // The items are copied into this view's own list, so later changes to the caller's list do
        // not alter the grid.
        this.urlList.clear();
        this.urlList.addAll(urlList);

        // Before the first layout the width is still unknown, so onLayout triggers the build
        // instead.
        if (!firstLayout) {
            refreshLayout();
        }
    }

    /**
     * 异步刷新UI
     */
    public void refreshLayout() {
        // Posting defers the rebuild to the UI thread after the current pass; the TimerTask serves
        // only as a Runnable.
        post(new TimerTask() {
            @Override
            public void run() {
                layoutChildren();
            }
        });
    }

    private void layoutChildren() {
        removeAllViews();
        int len = countItems(urlList);
        if (len > 0) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }

        // A single image first gets a square cell. If loadImageAndSize returns false, the image is
        // added without grid placement, and the subclass sizes it later.
        if (len == 1) {
            final String url = urlList.get(0).getImage();
            final RatioImageView iv = createImageView(0, url);

            android.view.ViewGroup.LayoutParams lp = this.getLayoutParams();
            lp.height = cellSize;
            setLayoutParams(lp);
            iv.layout(0, 0, cellSize, cellSize);
            if (loadImageAndSize(iv, url, width)) {
                addImageCell(iv, 0, url, false);
            } else {
                addView(iv);
            }
            return;
        }

        computeGrid(len);
        this.updateHeight();
        // 对于数量大于一的
        for (int i = 0; i < len; i++) {
            final String url = urlList.get(i).getImage();
            // 设置默认图片
            if (!showAll) {
                // Without showAll, only the first nine cells are built. For example, with 12 items
                // the ninth cell gets a "+3" overlay and the loop returns there.
                if (i < 8) {
                    RatioImageView iv = createImageView(i, url);
                    addImageCell(iv, i, url, false);
                } else if (i == 8) {
                    if (len > 9) {
                        RatioImageView iv = createImageView(i, url);
                        addImageCell(iv, i, url, true);
                    } else {
                        RatioImageView iv = createImageView(i, url);
                        addImageCell(iv, i, url, false);
                    }
                    return;
                } else {
                    return;
                }
            } else {
                RatioImageView iv = createImageView(i, url);
                addImageCell(iv, i, url, false);
            }
        }
    }

    /**
     * 更新父ViewGroup的高度
     */
    private void updateHeight() {
        int totalheight = cellSize;
        android.view.ViewGroup.LayoutParams lp = this.getLayoutParams();
        // For example, cellSize 98, 3 rows and spacing 3 give 98 * 3 + 3 * 2 = 300.
        lp.height = (int) (totalheight * rows + spacing * (rows - 1));
        setLayoutParams(lp);
    }

    private RatioImageView createImageView(final int index, final String url) {
        RatioImageView iv = new RatioImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(index, url, urlList);
            }
        });
        return iv;
    }

    /**
     * @param i       位置
     * @param url     图片地址
     * @param lastImg 是否为第九张图片
     */
    private void addImageCell(RatioImageView iv, int i, String url, boolean lastImg) {
        // This is the same value as cellSize, recomputed from the current width.
        int width = (int) ((this.width - spacing * 2) / 3);
        int cell = width;

        int[] matrix = cellPosition(i);
        // matrix[1] is the column and matrix[0] the row. For example, i = 4 with 3 columns is row
        // 1, column 1, so left = top = 101 when cell is 98.
        int left = (int) ((cell + spacing) * matrix[1]);// 行*（width + 间隙）
        int top = (int) ((cell + spacing) * matrix[0]);
        int right = left + cell;
        int bottom = top + cell;
        iv.layout(left, top, right, bottom);
        addView(iv);

        if (lastImg) {
            int leftNum = countItems(urlList) - 9;
            if (leftNum > 0) {
                TextView tv = new TextView(context);
                tv.setText("+" + String.valueOf(leftNum));
                tv.setTextColor(Color.WHITE);
                // The top padding moves the text toward the middle: half the cell minus the text
                // height measured with a Paint at size 30.
                tv.setPadding(0, cell / 2 - measureTextHeight(30f), 0, 0);
                tv.setTextSize(30);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(Color.BLACK);
                // An alpha of 120 out of 255 makes the black cover translucent over the image.
                tv.getBackground().setAlpha(120);
                tv.layout(left, top, right, bottom);
                addView(tv);
            }
        }
        loadImage(iv, url);//加载图片
    }

    /**
     * 计算图片所在的位置
     * <p>
     * 如：1,1
     */
    private int[] cellPosition(int i) {
        // Scans the grid row by row for index i; an index outside rows * columns returns {0, 0}.
        int[] matrix = new int[2];
        for (int j = 0; j < rows; j++) {
            for (int k = 0; k < columns; k++) {
                if (j * columns + k == i) {
                    matrix[0] = j;
                    matrix[1] = k;
                }
            }
        }
        return matrix;
    }

    /**
     * 确定布局的行、列
     */
    private void computeGrid(int length) {
        // 1 to 3 items make one row. 4 items make a 2 x 2 grid, and 5 or 6 make 2 x 3. 7 or more
        // use 3 columns and 3 rows, or ceil(length / 3) rows with showAll, so 10 items give 4
        // rows.
        if (length <= 3) {
            rows = 1;
            columns = length;
        } else if (length <= 6) {
            rows = 2;
            columns = 3;

            if (length == 4) {
                columns = 2;
            }
        } else {
            columns = 3;

            if (showAll) {
                rows = length / 3;
                if (length % 3 > 0) rows++;
            } else {
                rows = 3;
            }
        }
    }

    /**
     * 加载图片，此方法由子类选择是否加载远程图片
     */
    protected abstract void loadImage(RatioImageView imageView, String url);

    /**
     * Returning true places the image as grid cell 0 via addImageCell; returning false only adds
     * it, and the subclass must size it.
     */
    protected abstract boolean loadImageAndSize(RatioImageView imageView, String url, int width);

    /**
     * item点击处理
     */
    protected abstract void onItemClick(int position, String url, List<GalleryItem> urlList);

    /**
     * Places the image at the origin with the given size and matches this layout's height to it.
     */
    protected void setImageSize(RatioImageView iv, int width, int height) {
        iv.setLayoutParams(new LayoutParams(width, height));
        iv.layout(0, 0, width, height);

        android.view.ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);

    }

    private int countItems(List<GalleryItem> list) {
        if (list == null || list.size() == 0) return 0;
        return list.size();
    }

    /**
     * Ascent is negative, so descent minus ascent is the full line height.
     */
    private int measureTextHeight(float size) {
        Paint paint = new Paint();
        paint.setTextSize(size);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }
}
