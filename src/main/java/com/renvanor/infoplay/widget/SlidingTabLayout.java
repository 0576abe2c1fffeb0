/*
 * Shows one bold, centred tab per adapter page in a horizontal strip, with an indicator line under
 * the current tab. setViewPager reads the adapter's count and titles at the moment it is called,
 * so the pager needs its adapter first. setDistributeEvenly only affects tabs built after it. A
 * PageListener added to the pager passes each scroll offset to the strip, which redraws the
 * indicator and scrolls the row to follow the page. It also forwards every event to the optional
 * outside listener.
 */
package com.renvanor.infoplay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for a ViewPager, titled by the adapter's getPageTitle, with an indicator line
 * under the current tab that follows the swipe; a tap on a tab shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * The scroll view's only child; it holds the tab views and the indicator's position and
     * offset.
     */
    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to the full width when the tabs are narrower, which is
        // what gives weighted tabs room to share.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Colour of the indicator; with several colours, tab i uses colour i modulo their number.
     */
    public void setSelectedIndicatorColors(int... colors) {
        // The array is kept as given; an empty one makes onDraw draw no indicator.
        tabStrip.colors = colors;
        tabStrip.invalidate();
    }

    /**
     * With true, the tabs share the width equally.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        // Only read while setViewPager builds the tabs, so it has to be set before that call.
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * The listener also hears the pager's page changes once setViewPager has run.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // May be null; PageListener checks it before each forward.
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs go first so a repeated call does not duplicate them; a null pager leaves the
        // row empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager == null)
            return;
        viewPager.addOnPageChangeListener(new PageListener());
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter no tabs are made; the call after the loop then finds no child and onDraw
        // draws nothing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Converted with the screen density, e.g. 16 dp at density 2 is 32 px on each side.
            int padding = dp(16);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the field, so a tap moves whichever pager the latest setViewPager call
                    // attached.
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row equally; otherwise each tab is as wide as its
            // title.
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabStrip.addView(tab, params);
        }
        // Places the indicator under the current page straight away, since no scroll event arrives
        // until the pager moves.
        tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0);
    }

    /**
     * Truncates, e.g. 3 dp at density 1.5 gives 4 px, not 4.5.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page left of the swipe and positionOffset runs from 0 to 1 toward
            // position + 1.
            tabStrip.onPageScrolled(position, positionOffset);
            // Scrolls the row by the same share of the tab's width, e.g. a tab at left 200 and
            // width 100 at offset 0.5 scrolls to 250.
            View tab = tabStrip.getChildAt(position);
            if (tab != null)
                smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
            if (pageChangeListener != null)
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null)
                pageChangeListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null)
                pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * The tabs' row; draws the indicator between the current tab and the next by the swipe offset.
     */
    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private int[] colors = {0xFF33B5E5};
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout without a background skips onDraw unless this flag is cleared.
            setWillNotDraw(false);
        }

        void onPageScrolled(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View tab = getChildAt(position);
            if (tab == null || colors.length == 0)
                return;
            float left = tab.getLeft(), right = tab.getRight();
            View next = getChildAt(position + 1);
            // Slides both edges toward the next tab, e.g. left 0, next left 120, offset 0.25 gives
            // left 30.
            if (next != null && offset > 0) {
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            // The colour follows the whole page index, so it changes only when position changes,
            // not partway through a swipe.
            paint.setColor(colors[position % colors.length]);
            canvas.drawRect(left, getHeight() - dp(3), right, getHeight(), paint);
        }
    }
}
