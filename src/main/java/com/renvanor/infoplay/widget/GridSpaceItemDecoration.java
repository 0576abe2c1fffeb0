package com.renvanor.infoplay.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: horizontalSpace between columns, verticalSpace between
 * rows, and with includeEdge the same gaps around the grid.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int verticalSpace;
    private final int horizontalSpace;
    private final boolean includeEdge;
    private int spanCount;

    public GridSpaceItemDecoration(int verticalSpace, int horizontalSpace) {
        this(verticalSpace, horizontalSpace, false, 1);
    }

    public GridSpaceItemDecoration(int verticalSpace, int horizontalSpace, boolean includeEdge, int spanCount) {
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;
        this.includeEdge = includeEdge;
        this.spanCount = spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Each cell gets a share of the column gaps so that all columns keep the same width.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION)
            return;
        int columns = Math.max(spanCount, 1);
        int column = position % columns;
        if (includeEdge) {
            outRect.left = horizontalSpace - column * horizontalSpace / columns;
            outRect.right = (column + 1) * horizontalSpace / columns;
            outRect.top = position < columns ? verticalSpace : 0;
            outRect.bottom = verticalSpace;
        } else {
            outRect.left = column * horizontalSpace / columns;
            outRect.right = horizontalSpace - (column + 1) * horizontalSpace / columns;
            outRect.top = position >= columns ? verticalSpace : 0;
        }
    }
}
