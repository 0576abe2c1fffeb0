/*
 * Lists four themes numbered 1 to 4, each with a label resource; getLabel looks up the text
 * through the AppController singleton when called. getValue returns the number, which starts at 1,
 * not 0.
 */
package com.renvanor.infoplay.enums;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;

public enum ThemeOptions {
    Theme_Regal_Blue_Dark(1, R.string.theme_regal_blue_dark),
    Theme_Regal_Blue_Light(2, R.string.theme_regal_blue_light),
    Theme_Martinique_Light(3, R.string.theme_martinique_light),
    Theme_Teal_Light(4, R.string.theme_teal_light);

    private int value;
    private int labelResId;


    ThemeOptions(int value, int labelResId) {
        this.value = value;
        this.labelResId = labelResId;
    }

    public String getLabel() {
        return AppController.getInstance().getResources().getString(this.labelResId);
    }

    public int getValue() {
        return this.value;
    }
}
