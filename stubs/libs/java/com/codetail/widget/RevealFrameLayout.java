// Stand-in for the codetail circular-reveal library's RevealFrameLayout: the reveal is drawn by the
// platform (see com.codetail.animation.ViewAnimationUtils), so the container is a plain FrameLayout.
package com.codetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RevealFrameLayout extends FrameLayout {

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
