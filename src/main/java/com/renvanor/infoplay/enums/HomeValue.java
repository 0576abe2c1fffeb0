/*
 * Numbers four home screen choices from 0 to 3, with labels resolved through AppController.
 * BOOKINGS uses the occ_overview resource, so it shows the same text as
 * DisplayScreens.OCCUPANCY_OVERVIEW.
 */
package com.renvanor.infoplay.enums;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;

public enum HomeValue {

    VISITOR_INFO(0, R.string.vis_info),
    ZONE_SUMMARY(1, R.string.zone_summ),
    BOOKINGS(2, R.string.occ_overview),
    EXHIBITION(3, R.string.exhibition);

    private int value;
    private int labelResId;

    HomeValue(int value, int labelResId) {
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
