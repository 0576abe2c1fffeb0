package com.renvanor.infoplay.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * The splash screen's card, a CardView that the splash reveal animates.
 */
public class CardViewPlus extends CardView {

    public CardViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
