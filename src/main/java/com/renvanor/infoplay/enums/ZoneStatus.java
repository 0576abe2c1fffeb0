/*
 * Two zone status modes, CURRENT as 0 and TODAY as 1; only the number is kept, and it is read
 * through getValue.
 */
package com.renvanor.infoplay.enums;

import com.renvanor.infoplay.R;

public enum ZoneStatus {

    CURRENT(0, R.string.curr_zone_status),
    TODAY(1, R.string.todays_zone_status);

    private int value;

    ZoneStatus(int value, int labelResId) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
