/*
 * Pairs landscape, as 1, and portrait, as 2, with label resources; getLabel resolves the text
 * through the AppController singleton on each call, and getValue returns the number.
 */
package com.renvanor.infoplay.enums;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;

public enum Orientation {
    Landscape(1, R.string.landscape),
    Portrait(2, R.string.portrait);

    private  int value;
    private  int labelResId;


    Orientation(int value, int labelResId) {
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
