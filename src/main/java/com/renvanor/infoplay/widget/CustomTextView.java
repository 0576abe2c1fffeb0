package com.renvanor.infoplay.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the app's font, assets/font/roboto_regular.ttf.
 */
public class CustomTextView extends AppCompatTextView {
    private static Typeface appFont;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAppFont(this);
    }

    /**
     * Sets the app's font on a text view, keeping its bold or italic style.
     */
    static void applyAppFont(TextView view) {
        if (appFont == null)
            appFont = Typeface.createFromAsset(view.getContext().getAssets(), "font/roboto_regular.ttf");
        Typeface current = view.getTypeface();
        view.setTypeface(appFont, current != null ? current.getStyle() : Typeface.NORMAL);
    }
}
