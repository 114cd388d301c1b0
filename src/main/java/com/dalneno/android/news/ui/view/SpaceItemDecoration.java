package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

/**
 * Even spacing between the cells of a grid list. With TYPE_AROUND (the default) the space is
 * also kept along the grid's outer edges, with TYPE_BETWEEN only between cells; either way every
 * column gets the same width. The column count is the one set by setSpanCount, or else the grid
 * layout manager's own. Rows tagged "view_tag_no_decoration" (the list's header and footer) get
 * no space.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static final int TYPE_AROUND = 0;
    public static final int TYPE_BETWEEN = 1;

    private final int space;
    private int spanCount;
    private int type = TYPE_AROUND;

    /**
     * @param spaceDp the space in dp
     */
    public SpaceItemDecoration(Context context, float spaceDp) {
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp,
                context.getResources().getDisplayMetrics());
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * TYPE_AROUND or TYPE_BETWEEN.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if ("view_tag_no_decoration".equals(view.getTag())) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int columns = spanCount;
        int column = -1;
        if (manager instanceof GridLayoutManager) {
            columns = columns > 0 ? columns : ((GridLayoutManager) manager).getSpanCount();
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            columns = columns > 0 ? columns : ((StaggeredGridLayoutManager) manager).getSpanCount();
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        columns = Math.max(columns, 1);
        if (column < 0) {
            // Before the first layout the span index is not known yet.
            column = position % columns;
        }
        boolean firstRow = position < columns;

        if (type == TYPE_BETWEEN) {
            // Each column gives up (columns - 1) / columns of a space in total. For example with
            // 2 columns and 10px: the left cell keeps 0 | 5, the right one 5 | 0.
            outRect.left = column * space / columns;
            outRect.right = space - (column + 1) * space / columns;
            outRect.top = firstRow ? 0 : space;
            outRect.bottom = 0;
        } else {
            // The outer edges get a whole space too, so each column gives up
            // (columns + 1) / columns of a space.
            outRect.left = space - column * space / columns;
            outRect.right = (column + 1) * space / columns;
            outRect.top = firstRow ? space : 0;
            outRect.bottom = space;
        }
    }
}
