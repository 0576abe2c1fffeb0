/*
 * An EditText built from XML that switches to the shared app font and keeps any bold or italic
 * style.
 */
package com.renvanor.infoplay.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText in the app's font, assets/font/roboto_regular.ttf.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomTextView.applyAppFont(this);
    }
}
