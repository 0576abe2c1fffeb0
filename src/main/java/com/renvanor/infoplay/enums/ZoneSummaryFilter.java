/*
 * Lists six time-range filters numbered 0 to 5, from LAST_1_HOUR to CUSTOM, each with a label
 * resource.
 */
package com.renvanor.infoplay.enums;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;

public enum ZoneSummaryFilter {

    LAST_1_HOUR(0, R.string.last_1_hour),
    LAST_2_HOUR(1, R.string.last_2_hour),
    LAST_3_HOUR(2, R.string.last_3_hour),
    LAST_12_HOUR(3, R.string.last_12_hour),
    ONE_DAY(4, R.string.one_day),
    CUSTOM(5, R.string.custom);


    private int value;
    private int labelResId;

    ZoneSummaryFilter(int value, int labelResId) {
        this.labelResId = labelResId;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Lower-cases the resource text using the default locale, so a label such as Last 1 Hour reads
     * last 1 hour.
     */
    public String getLabel() {
        return AppController.getResourceString(labelResId).toLowerCase();
    }

    public int getLabelResId() {
        return labelResId;
    }
}
