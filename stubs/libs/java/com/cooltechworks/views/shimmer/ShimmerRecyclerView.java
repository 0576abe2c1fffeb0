// Stand-in for the cooltechworks shimmer library's ShimmerRecyclerView: a RecyclerView that shows a
// list of plain grey placeholder rows while its content loads, and the real adapter after.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {

    private static final int PLACEHOLDER_ROWS = 10;
    private static final int PLACEHOLDER_HEIGHT_DP = 56;
    private static final int PLACEHOLDER_MARGIN_DP = 4;
    private static final int PLACEHOLDER_COLOR = Color.rgb(0xDD, 0xDD, 0xDD);

    private final PlaceholderAdapter placeholderAdapter = new PlaceholderAdapter();
    private Adapter actualAdapter;
    private boolean shimmerShown;
    private int gridChildCount = 1;

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets how many placeholders stand side by side in one row of a grid.
     */
    public void setGridChildCount(int gridChildCount) {
        this.gridChildCount = gridChildCount;
        placeholderAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the placeholder rows in place of the adapter, which is kept for hideShimmerAdapter.
     */
    public void showShimmerAdapter() {
        if (shimmerShown) {
            return;
        }
        actualAdapter = getAdapter();
        shimmerShown = true;
        super.setAdapter(placeholderAdapter);
    }

    /**
     * Puts the real adapter back in place of the placeholder rows.
     */
    public void hideShimmerAdapter() {
        if (!shimmerShown) {
            return;
        }
        shimmerShown = false;
        super.setAdapter(actualAdapter);
    }

    /**
     * While the placeholders show, the adapter is kept and shown once they are hidden.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (shimmerShown) {
            actualAdapter = adapter;
        } else {
            super.setAdapter(adapter);
        }
    }

    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private class PlaceholderAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(PLACEHOLDER_HEIGHT_DP));
            int margin = dpToPx(PLACEHOLDER_MARGIN_DP);
            params.setMargins(margin, margin, margin, margin);
            row.setLayoutParams(params);
            row.setBackgroundColor(PLACEHOLDER_COLOR);
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return PLACEHOLDER_ROWS * gridChildCount;
        }
    }
}
