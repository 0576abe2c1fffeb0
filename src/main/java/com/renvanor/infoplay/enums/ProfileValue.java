/*
 * Names three picture sources, visitor, article and custom, numbered 0 to 2, with label resources
 * resolved through the AppController singleton.
 */
package com.renvanor.infoplay.enums;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;

public enum ProfileValue {

    VISITOR(0, R.string.vis_pic),
    ARTICLE_PICTURE(1, R.string.article_image),
    CUSTOM_PICTURE(2, R.string.cust_image);

    private int labelResId;
    private int value;

    ProfileValue(int value, int labelResId) {
        this.value = value;
        this.labelResId = labelResId;
    }

    /**
     * Looks through every constant and returns the matching label, so 2 gives CUSTOM_PICTURE's
     * label; an unknown number gives null.
     */
    public static String getLabelByValue(int value) {
        String label = null;
        for (ProfileValue profileValue : ProfileValue.values()) {
            if (profileValue.getValue() == value) {
                label = profileValue.getLabel();
            }
        }
        return label;
    }

    public String getLabel() {
        return AppController.getInstance().getResources().getString(this.labelResId);
    }

    public int getValue() {
        return this.value;
    }
}
