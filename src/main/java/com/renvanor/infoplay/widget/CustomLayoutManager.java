package com.renvanor.infoplay.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose user scrolling can be switched off, as in the kiosk's
 * non-interactive mode.
 */
public class CustomLayoutManager extends LinearLayoutManager {
    private final int childWidth;
    private final int childHeight;
    private boolean scrollEnabled = true;

    /**
     * childWidth and childHeight are the LayoutParams sizes given to children that come without
     * any (such as MATCH_PARENT = -1).
     */
    public CustomLayoutManager(Context context, int orientation, int childWidth, int childHeight) {
        super(context, orientation, false);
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
        return new RecyclerView.LayoutParams(childWidth, childHeight);
    }
}
