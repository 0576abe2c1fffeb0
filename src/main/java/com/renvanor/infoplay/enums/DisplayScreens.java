/*
 * Names four display screens with the numbers 10 to 13 and a label resource each. getLabelByValue
 * turns a stored number into the screen's label, resolved through the AppController singleton.
 * These numbers differ from HomeValue's 0 to 3, so values from the two enums cannot be swapped.
 */
package com.renvanor.infoplay.enums;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;

public enum DisplayScreens {

    VISITOR_INFO(10, R.string.vis_info),
    ZONE_SUMMARY(11, R.string.zone_summ),
    OCCUPANCY_OVERVIEW(12, R.string.occ_overview),
    EXHIBITION(13, R.string.exhibition);

    private int labelResId;
    private int value;

    DisplayScreens(int value, int labelResId) {
        this.value = value;
        this.labelResId = labelResId;
    }

    /**
     * Checks every constant but resolves text only for the match, so 12 gives the
     * OCCUPANCY_OVERVIEW label and 0 gives null.
     */
    public static String getLabelByValue(int value) {
        String label = null;
        for (DisplayScreens screens : DisplayScreens.values()) {
            if (screens.getValue() == value) {
                label = screens.getLabel();
            }
        }
        return label;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public String getLabel() {
        return AppController.getInstance().getResources().getString(this.labelResId);
    }

    public int getValue() {
        return this.value;
    }
}
