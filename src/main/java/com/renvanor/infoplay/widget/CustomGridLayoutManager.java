package com.renvanor.infoplay.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical GridLayoutManager whose user scrolling can be switched off, as in the kiosk's
 * non-interactive mode.
 */
public class CustomGridLayoutManager extends GridLayoutManager {
    private final int childWidth;
    private final int childHeight;
    private boolean scrollEnabled = true;

    /**
     * childWidth and childHeight are the LayoutParams sizes given to children that come without
     * any (such as MATCH_PARENT = -1, WRAP_CONTENT = -2).
     */
    public CustomGridLayoutManager(Context context, int spanCount, int childWidth, int childHeight) {
        super(context, spanCount);
        this.childWidth = childWidth;
        this.childHeight = childHeight;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new GridLayoutManager.LayoutParams(childWidth, childHeight);
    }
}
