/*
 * Reserves a gap below each list item except the last in getItemOffsets, then paints the drawable
 * into that gap in onDraw across the list's padded width. Both methods skip the same positions, so
 * a divider is drawn only where space was reserved.
 */
package com.renvanor.infoplay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a drawable (its intrinsic height, at least 1 px) between the rows of a vertical list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public DividerItemDecoration(Context context, @DrawableRes int dividerRes) {
        divider = ContextCompat.getDrawable(context, dividerRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION marks a view whose adapter position is unknown, such as one being removed.
        // With 5 items, only positions 0 to 3 get a gap.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1)
            outRect.bottom = height();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1)
                continue;
            // Starts below the child's bottom margin, so the divider fills the reserved gap and
            // not the margin.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + height());
            divider.draw(canvas);
        }
    }

    private int height() {
        // Drawables such as plain colours report a height of -1, so the 1 px floor keeps the
        // divider visible.
        return Math.max(divider.getIntrinsicHeight(), 1);
    }
}
